/*
 * Shows share categories as tabs. init() fetches the category list, and MyStringCallback turns it
 * into titles and ShareTabFragment pages held in mTitles and mFragments. MyPagerAdapter serves
 * these to the ViewPager that the SlidingTabLayout is bound to, and two listeners keep tab
 * selection and page swipes in step. Tapping the header image runs init_status() at most once per
 * two seconds; it checks the user's group_id and either opens ShareTopActivity or shows a toast.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.bridarel.app.yiqifu.info.Constants;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment
{
    private SlidingTabLayout mTabLayout_6;
    private ViewPager mViewPager;
    /**
     * Filled together with mTitles from the category response, one page per entry at the same
     * index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts empty and is replaced by a new array sized to the category list.
     */
    private String[] mTitles = {};
    public static boolean mHasLoadedOnce;
    public static boolean isPrepared;
    ImageButton title_left_btn;
    TextView title_textview;
    static ImageView iv_header;
    private ImageView iv_header1;
    private RelativeLayout rl_header;
    /**
     * Copied from the status field of the category response.
     */
    String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int REQUEST_CODE, String[] permissions, int[] grantResults) {

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_left_btn=view.findViewById(R.id.title_left_btn);
        // The fragment has no back navigation, so the title bar's left button is hidden.
        title_left_btn.setVisibility(View.GONE);
        title_textview=view.findViewById(R.id.title_textview);
        title_textview.setText("分享");
        iv_header=view.findViewById(R.id.iv_header) ;
        rl_header=view.findViewById(R.id.rl_header) ;

        // throttleFirst drops taps within two seconds of the last accepted one, so rapid taps send
        // a single status request.
        RxView.clicks(iv_header)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        init_status();
                    }
                });
        mTabLayout_6 =view.findViewById(R.id.tl_6);
        mViewPager =view.findViewById(R.id.vp_2);
        mTabLayout_6.setIndicatorColor(Color.parseColor(color));

        mTabLayout_6.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and the page listener below moves the tab strip on
                // swipes, so both always show the same index.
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
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_6.setCurrentTab(position);
            }
        });



        // Runs after the views are found, because the response handler uses mViewPager and
        // mTabLayout_6.
        init();

    }

    /**
     * Reads mFragments and mTitles on every call, so it reflects whatever the last successful
     * response stored. getChildFragmentManager keeps the pages nested inside this fragment.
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
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The progress dialog covers only the category request; init_status() shows none.
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("Exception"+e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("sharelist_response="+ response);
            try {
                JSONObject jsonObject=new JSONObject(response);
                // Only code "1" rebuilds the tabs. Other codes leave the previous tabs in place.
                if ("1".equals(jsonObject.getString("code"))) {
                    status=jsonObject.getString("status");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Old titles and pages are discarded before rebuilding so indexes match the
                    // new list.
                    mTitles = new String[jsonArray.length()];
                    mFragments.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mTitles[i] = jsonArray.getJSONObject(i).getString("name");
                        // Each page is created from its category's id.
                        mFragments.add(ShareTabFragment.getInstance(jsonArray.getJSONObject(i).getString("id")));
                    }
                    // A new adapter is set each time so the pager rebuilds from the fresh lists
                    // before the tab strip reads titles from it.
                    mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                    mViewPager.setCurrentItem(0);
                    // The tab strip takes the titles from the pager's adapter.
                    mTabLayout_6.setViewPager(mViewPager);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void inProgress(float progress) {
        }
    }
    private void init(){
        String request_para = null;
        try {
            // Missing preferences fall back to "0". The path is appended to the base URL and also
            // sent as the request body.
            request_para="/api/share/category?"+"token="+mSharedPreferences.getString("token","0")+"&userid="+mSharedPreferences.getString("user_id","0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+request_para)
                .content(request_para)
                .build()
                .execute( new   MyStringCallback());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        // Builds a one-field JSON string naming the action.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "memberLoginsLog");
        return (jsonObject.toString());
    }

    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent j_intent=new Intent(mContext,cls);
        if(bundle!=null){
            j_intent.putExtras(bundle);
        }
        startActivity(j_intent);
        // Passing 0 for both animations suppresses the transition.
        getActivity().overridePendingTransition(0,0);
    }
    public void Jump_intent_result(Class<?> cls, Bundle bundle,int request) {
        Intent j_intent=new Intent(mContext,cls);
        if(bundle!=null){
            j_intent.putExtras(bundle);
        }
        // Called on the fragment, so the result is delivered to this fragment's onActivityResult.
        startActivityForResult(j_intent,request);
    }
    private void init_status(){
        String request_para = null;
        try {
            // Unlike the category request, only the token is sent.
            request_para="/api/user/index?"+"token="+mSharedPreferences.getString("token","0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getResources().getString(R.string.new_url)+request_para)
                .content(request_para)
                .build()
                .execute( new MystatusStringCallback());
    }
    public class MystatusStringCallback extends StringCallback {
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
            System.out.println("Exception"+e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("sharelist_response="+ response);
            try {
                JSONObject jsonObject=new JSONObject(response);
                // The code field is not checked. A response without data or group_id throws, is
                // caught, and nothing happens.
                JSONObject data=jsonObject.getJSONObject("data");
                int group_id=data.getInt("group_id");
                // A group_id above 1 opens the poster screen. Values of 1 or below show a toast
                // instead.
                if(group_id>1){
                    Jump_intent(ShareTopActivity.class,bundle);
                }else {
                    showToast("购买开店礼包后开启分享海报功能");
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
