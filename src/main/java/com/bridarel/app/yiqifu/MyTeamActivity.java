/*
 * Fetches the logged-in user's team counts from the server and shows them as five scrollable tabs,
 * each page a MyTeamFragment. findViewById wires pull-to-refresh and calls init, which posts the
 * request. MyStringCallback shows a progress dialog around the request and, when the response code
 * is "1", passes the "data" object to initData. initData rebuilds the titles, fragments and
 * adapter. A refresh repeats the whole path, and pos carries the selected tab across it.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarel.app.yiqifu.info.Constants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity {
 
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabs;
    private List<Fragment> fragments;
    private List<Integer> tabNumbers;
    ImageButton title_left_btn;
    TextView title_textview;
    /**
     * Static, so every instance of this class shares it; onAfter uses it to end the refresh
     * animation once a request finishes.
     */
    public static SmartRefreshLayout layout;
    /**
     * Index of the selected page. The page listener updates it and initData restores it after each
     * reload; it starts at the first tab.
     */
    private int pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_team);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("我的团队");
        tabLayout = findViewById(R.id.tayLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The stored "color" preference must parse with Color.parseColor, for example "#FF6600",
        // or this throws IllegalArgumentException.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        layout = findViewById(R.id.ref);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                init();
            }
        });
        init();
    }
    private void init(){
        String para = null;
        try {
            // If either preference is missing, the token and the user id fall back to "0".
            para = "/api/user/myteam?token="+mSharedPreferences.getString("token", "0")+"&userid="+mSharedPreferences.getString("user_id", "0");
            // the token is left out of the log
            System.out.println("StartActivity_request_para" + "/api/user/myteam?userid=" + mSharedPreferences.getString("user_id", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same path-and-query string is appended to the new_url base and also sent as the
        // request body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + para)
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * 初始化数据
     */
    private void initData(JSONObject data) {
        // Creates fresh lists on each call, so a refresh replaces the earlier tabs instead of
        // appending to them.
        tabs = new ArrayList<>();
        tabNumbers = new ArrayList<>();
        fragments = new ArrayList<>();

        try {
            // getInt throws JSONException if a count key is missing or not numeric. The catch at
            // the end then skips the adapter setup, and the pager keeps what it showed before.
            tabNumbers.add(data.getInt("count_all"));
            tabNumbers.add(data.getInt("count_1"));
            tabNumbers.add(data.getInt("count_2"));
            tabNumbers.add(data.getInt("count_3"));
            tabNumbers.add(data.getInt("count_4"));

            // Each title is a label, a space and its count, so a count_all of 12 gives "全部 12".
            tabs.add("全部 " + String.valueOf(tabNumbers.get(0)));
            tabs.add("用户 " + String.valueOf(tabNumbers.get(1)));
            tabs.add("合伙人 " + String.valueOf(tabNumbers.get(2)));
            tabs.add("高级合伙人 " + String.valueOf(tabNumbers.get(3)));
            tabs.add("钻石合伙人 " + String.valueOf(tabNumbers.get(4)));

            // A zero count gives the fragment an empty first argument; any other count reads the
            // value under key "0" of data, which must then exist. The second argument is the tab
            // index, "0" to "4", the third is "0" in this screen, and the last is the logged-in
            // user id.
            if(tabNumbers.get(0)==0){
                fragments.add(new MyTeamFragment("","0","0",mSharedPreferences.getString("user_id", "0")));
            }else {
                fragments.add(new MyTeamFragment(data.getString("0"),"0","0",mSharedPreferences.getString("user_id", "0")));
            }
            if(tabNumbers.get(1)==0){
                fragments.add(new MyTeamFragment("","1","0",mSharedPreferences.getString("user_id", "0")));
            }else {
                fragments.add(new MyTeamFragment(data.getString("0"),"1","0",mSharedPreferences.getString("user_id", "0")));
            }
            if(tabNumbers.get(2)==0){
                fragments.add(new MyTeamFragment("","2","0",mSharedPreferences.getString("user_id", "0")));
            }else {
                fragments.add(new MyTeamFragment(data.getString("0"),"2","0",mSharedPreferences.getString("user_id", "0")));
            }
            if(tabNumbers.get(3)==0){
                fragments.add(new MyTeamFragment("","3","0",mSharedPreferences.getString("user_id", "0")));
            }else {
                fragments.add(new MyTeamFragment(data.getString("0"),"3","0",mSharedPreferences.getString("user_id", "0")));
            }
            if(tabNumbers.get(4)==0){
                fragments.add(new MyTeamFragment("","4","0",mSharedPreferences.getString("user_id", "0")));
            }else {
                fragments.add(new MyTeamFragment(data.getString("0"),"4","0",mSharedPreferences.getString("user_id", "0")));
            }


            // Each load installs a new adapter, and setupWithViewPager then rebuilds the tabs from
            // getPageTitle.
            TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);


            // With five pages, a limit of 5 keeps every page alive on both sides of the current
            // one, so switching tabs does not recreate fragments.
            viewPager.setOffscreenPageLimit(5);
            Log.e("pos", "" + pos);
            // Reopens the page that was selected before the refresh; on the first load pos is 0.
            viewPager.setCurrentItem(pos);
            // Stores each newly selected page in pos so the next initData can return to it.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // pos为页卡id
                    pos = position;
                    Log.e("posssss", "" + pos);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Viewpager 适配器
     */
    class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter is only created in initData, after these lists are filled, so getItem
            // and getPageTitle always find five entries.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    public int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels by adding 0.5 before truncating, which rounds: at density 1.5, 3
        // dp gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5);
    }


    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void Jump_intent(Class<?> class1, Bundle b) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Shows the progress dialog while the request runs; onAfter dismisses it.
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
            // Stops the pull-to-refresh spinner through the static layout, including after the
            // first load, which no pull started.
            layout.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {
            // Failures are only printed; no toast appears and the pages stay as they were.
            System.out.println("request" + request + "|" + "Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("myteam_response=" + response);
            JSONObject json;

            try {
                json = new JSONObject(response);
                // Android's getString coerces a numeric code, so both "code":1 and "code":"1"
                // count as success. Any other code shows the server's "msg" as a toast. A body
                // that is not JSON, or lacks these keys, is only printed by the catch.
                if ("1".equals(json.getString("code"))) {
                    initData(json.getJSONObject("data"));
                } else {
                    Toast.makeText(MyTeamActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }

    }


}
