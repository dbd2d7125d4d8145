/*
 * Shows the current user's orders in six tabs: a sliding tab strip sits above a view pager, and
 * each page is a MyOrderFragment. Tapping a tab moves the pager. Each page selection then hands
 * the fragment at that position a status string chosen from the position. mFragments and mTitles
 * share indexes, so position n is both the nth title and the nth fragment. Screens started through
 * Jump_intent_result report back to onActivityResult, which closes this list when they return
 * RESULT_OK.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.json.JSONException;

public class MyOrderListActivity extends BaseActivity {
    TextView title_textview;
    ImageButton title_left_btn;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_order_list);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("我的订单");
        tabLayout = findViewById(R.id.tl);
        viewPager = findViewById(R.id.vp);
        // The stored "color" preference must be a string Color.parseColor accepts, such as
        // "#FF6600", or this throws IllegalArgumentException; the same value tints the selected
        // tab text and the indicator.
        tabLayout.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        tabLayout.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        // Adds one fragment per entry of mTitles. The count must equal the title count, because
        // the tab strip and the status mapping both index this list by tab position.
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        mFragments.add(new MyOrderFragment(MyOrderListActivity.this));
        // The tab strip takes the pager, titles and fragment list together, so their lengths and
        // order have to agree. The first page gets its status set right after this call, because
        // the page listener is added later and fires only on a change of selection.
        tabLayout.setViewPager(viewPager, mTitles, this, mFragments);
        ((MyOrderFragment) mFragments.get(0)).setStatus("");
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager makes it call onPageSelected below, which is where the fragment
                // gets its status.
                viewPager.setCurrentItem(position);
                System.out.println("onTabSelect:" + position);
            }

            @Override
            public void onTabReselect(int position) {
                System.out.println("onTabReselect:" + position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps position to status: 0 gives an empty string, 1 the text 未支付, 2 "1", 3 "2",
                // 4 "6" and 5 "9". For example, swiping to 已发货 at position 3 calls setStatus("2").
                MyOrderFragment mf = (MyOrderFragment) mFragments.get(position);
                if (position == 0) {
                    mf.setStatus("");
                } else if (position == 1) {
                    mf.setStatus("未支付");
                } else if (position == 2) {
                    mf.setStatus("1");
                } else if (position == 3) {
                    mf.setStatus("2");
                } else if (position == 4) {
                    mf.setStatus("6");
                } else if (position == 5) {
                    mf.setStatus("9");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> class1, Bundle b) {
        // Extras are attached only when a bundle is given; overridePendingTransition(0, 0)
        // switches off the opening animation.
        Intent intent = new Intent(mContext, class1);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Unlike Jump_intent, this keeps the default animation, and the result arrives in
     * onActivityResult under request code i.
     */
    public void Jump_intent_result(Class<?> class1, Bundle b, int i) {
        Intent intent = new Intent(mContext, class1);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivityForResult(intent, i);
    }

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The order matches the status mapping in onPageSelected, from 全部 at 0 to 已完成 at 5.
     */
    private final String[] mTitles = {
            "全部","未支付", "已支付", "已发货", "待评价", "已完成"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.logo,R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo};
    private int[] mIconSelectIds = {
            R.mipmap.logo,R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo};
    private MyPagerAdapter mpa;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any launched screen that returns RESULT_OK also
        // closes this list.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * The page count comes from mFragments and the titles from mTitles, so mTitles must be at
     * least as long as the fragment list.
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
}
