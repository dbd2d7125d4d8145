/*
 * Shows a four-tab message screen in which each tab is a MessageFragment inside a ViewPager, and
 * listeners on both widgets keep the tab bar and the pager on the same index. On setup, and
 * whenever the static refreshRedListener fires, init() posts to /api/message/index.
 * MyStringCallback then splits the returned data array by its "types" field, hands each group to
 * its fragment and refreshes the adapter. Leaving through the back key or the title button first
 * posts to /api/message/read, and ReadStringCallback closes the activity whatever that call
 * returns.
 */
package com.bridarel.app.yiqifu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TabEntity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageActivity extends BaseActivity {
    public static boolean isPrepared;
    public static boolean mHasLoadedOnce;
    private List<String> dot1;
    private List<String> dot2;
    private List<String> dot4;
    ImageButton title_left_btn;
    TextView title_textview;
    /**
     * Static, so it refers to the tab bar of whichever instance ran findViewById last.
     */
    public static CommonTabLayout mTabLayout_6;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] mTitles = {
            "订单消息", "注册消息", "通知", "晋级信息"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Holds the same ids as mIconSelectIds, so a tab shows one icon whether selected or not; both
     * arrays must stay index-aligned with mTitles.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.img_message_order_no, R.mipmap.img_message_reg_no,
            R.mipmap.img_message_noti_no, R.mipmap.img_message_jinji_no};
    private int[] mIconSelectIds = {
            R.mipmap.img_message_order_no, R.mipmap.img_message_reg_no,
            R.mipmap.img_message_noti_no, R.mipmap.img_message_jinji_no};
    private ViewPager mViewPager;
    MyPagerAdapter mpa;
    /**
     * Static hook set in findViewById; calling refreshRed() re-runs init() on the instance that
     * set it.
     */
    public static RefreshRedListener refreshRedListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_mine_message);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initClearRead();
            }
        });
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("消息");
        mTabLayout_6 = findViewById(R.id.tl_6);
        // Color.parseColor throws IllegalArgumentException when the string stored under "color" is
        // not a valid color, so a theme color must be saved before this screen opens.
        mTabLayout_6.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        // Index 2, the notice tab, starts with type "3" and no JSON, and the others start with an
        // empty JSON array and no type; MyStringCallback later passes each fragment its type. The
        // list order must match mTitles, because tab and page positions are shared.
        for (int i = 0; i < mTitles.length; i++) {
            if(i==2) {
                mFragments.add(MessageFragment.getInstance("","3"));
            }else {
                mFragments.add(MessageFragment.getInstance("[]",""));
            }
        }
        for (int i=0;i<mTitles.length;i++){
            mTabEntities.add(new TabEntity(mTitles[i],mIconSelectIds[i],mIconUnselectIds[i]));
        }
        mViewPager = findViewById(R.id.vp_3);
        mTabLayout_6.setTabData(mTabEntities);
        mpa=new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mpa);
        mViewPager.setCurrentItem(0);
        // A limit of 4 covers all three neighbours of any of the four pages, so once built no page
        // is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout_6.setCurrentTab(0);

        // The two listeners mirror each other: a tab tap moves the pager, and a finished swipe
        // moves the tab highlight; reselecting a tab only logs.
        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
                System.out.println("onTabSelect:"+position);
            }

            @Override
            public void onTabReselect(int position) {
                System.out.println("onTabReselect:"+position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_6.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        init();
        // Registered after the first load; each refreshRed() call issues a fresh index request
        // with its progress dialog.
        refreshRedListener=new RefreshRedListener() {
            @Override
            public void refreshRed() {
                init();
            }
        };
    }
    /**
     * Posts the mark-read request with the user id and token from preferences, or "0" when either
     * is missing; the same path-and-query string is used as the URL suffix and as the body. The
     * activity does not close here: ReadStringCallback calls finish() once the request ends, so
     * the screen stays until the network call returns or fails.
     */
    private void initClearRead() {
        String content = null;
        try {
            content = "/api/message/read?userid=" + mSharedPreferences.getString("user_id", "0")+"&token=" + mSharedPreferences.getString("token", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + content)
                .content(content)
                .build()
                .execute(new ReadStringCallback());

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void setListener() {

    }

    /**
     * super is not called, so the back key does not close the screen directly; it closes only
     * after the mark-read request completes.
     */
    @Override
    public void onBackPressed() {
        initClearRead();
    }

    /**
     * Serves pages straight from mFragments, so position i in the pager is mFragments.get(i) and
     * the page count follows the list size.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            //让其的返回值为POSITION_NONE,不然notifyDataSetChanged会无效
            return POSITION_NONE;
        }
    }
    /**
     * Requests all messages for the user; MyStringCallback splits the reply per tab and shows a
     * progress dialog while the request runs.
     */
    private void init() {
        String content = null;
        try {
            content = "/api/message/index?token=" +
                    mSharedPreferences.getString("token", "0")+
                    "&userid="+mSharedPreferences.getString("user_id","0")+
                    "&token=" + mSharedPreferences.getString("token", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url) + content)
                .content(content)
                .build()
                .execute(new MyStringCallback());

    }
    void setDot(int position) {
        MainActivity.mTabLayout_6.showDot(2);
    }

    /**
     * Shows the progress dialog from onBefore until onAfter; errors are only logged, and the
     * fragments keep their previous data.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|" + "Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("message_response=" + response);
            try {
                final JSONObject root = new JSONObject(response);
                // Nothing is updated unless code is "1"; a missing "code" or "data" key throws and
                // is caught below.
                if ("1".equals(root.getString("code"))) {
                    JSONArray jsonArray=root.getJSONArray("data");
                    JSONArray jsonArray1=new JSONArray();
                    JSONArray jsonArray2=new JSONArray();
                    JSONArray jsonArray3=new JSONArray();
                    // Each item goes to the array for its "types" value. For types
                    // ["1","4","2","1","3"], jsonArray1 gets two items, jsonArray2 one and
                    // jsonArray3 (type 4) one, while the type "3" item is dropped. An item without
                    // "types" throws, which stops the whole update.
                    for(int i=0;i<jsonArray.length();i++){
                        if("1".equals(jsonArray.getJSONObject(i).getString("types"))){
                            jsonArray1.put(jsonArray.getJSONObject(i));
                        }
                        if("2".equals(jsonArray.getJSONObject(i).getString("types"))){
                            jsonArray2.put(jsonArray.getJSONObject(i));
                        }
                        if("4".equals(jsonArray.getJSONObject(i).getString("types"))){
                            jsonArray3.put(jsonArray.getJSONObject(i));
                        }
                    }
                    // Page 0 gets type 1, page 1 type 2 and page 3 type 4, while page 2 always
                    // gets an empty string with type "3" whatever the response holds. Each
                    // non-null element is cast to MessageFragment, so the list must hold only that
                    // class.
                    for(int i=0;i<mFragments.size();i++){
                        Fragment fragment=mFragments.get(i);
                        if (fragment != null) {
                            if(i==0){
                                ((MessageFragment)fragment).updateData(jsonArray1.toString(),"1");
                            }
                            if(i==1){
                                ((MessageFragment)fragment).updateData(jsonArray2.toString(),"2");
                            }
                            if(i==2){
                                ((MessageFragment)fragment).updateData("","3");
                            }
                            if(i==3){
                                ((MessageFragment)fragment).updateData(jsonArray3.toString(),"4");
                            }
                        }
                    }
                    // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                    // its pages from the updated fragments.
                    mpa.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {

        }
    }
    /**
     * Every path ends in finish(): a transport error, a success, a failed code or an unparsable
     * body. The mark-read result therefore never keeps the user on this screen.
     */
    public class ReadStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|" + "Exception" + e);
            finish();
        }

        @Override
        public void onResponse(String response) {
            try {
                final JSONObject root = new JSONObject(response);
                if ("1".equals(root.getString("code"))) {
                    finish();
                }else{
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }

    /**
     * Non-static inner class, so each instance is tied to a MineMessageActivity; the one instance
     * here calls init().
     */
    public abstract class RefreshRedListener {
        public abstract void refreshRed();

    }
}
