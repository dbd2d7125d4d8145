/*
 * Shows transaction records split into five tabs, each backed by its own TransactionRecordFragment
 * over a shared ViewPager. findViewById colours the tab strip from the stored theme colour and
 * creates the five fragments. It then hands titles and fragments to SlidingTabLayout, which links
 * tabs and pages. Each page selection gives that page's fragment a status code, and setting a
 * status makes the fragment fetch its list. The first page gets its status directly, because
 * selecting a page is what normally sets it.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.json.JSONException;

public class TransactionRecordActivity extends BaseActivity {

    ImageButton title_left_btn;
    TextView title_textview;

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    private MyPagerAdapter mpa;
    /**
     * Five fragments whose indexes match the tab titles and the status mapping in onPageSelected.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab order matters: position 0 to 4 decides which status code onPageSelected sends.
     */
    private String[] mTitles = {
            "全部",
            "已支付",
            "已发货",
            "待评价",
            "已完成"
    };

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo
    };
    private int[] mIconSelectIds = {
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo,
            R.mipmap.logo, R.mipmap.logo
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_transaction_record);
    }


    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("成交记录");

        tabLayout = findViewById(R.id.tl);
        viewPager = findViewById(R.id.vp);
        // The stored "color" value must be a string Color.parseColor accepts, such as #RRGGBB. The
        // same value is used for the selected text and the indicator.
        tabLayout.setTextSelectColor(Color.parseColor(mSharedPreferences.getString("color", "")));
        tabLayout.setIndicatorColor(Color.parseColor(mSharedPreferences.getString("color", "")));


        // Each fragment receives this activity as its context, so its init can read resources
        // before the fragment is attached.
        mFragments.add(new TransactionRecordFragment(this));
        mFragments.add(new TransactionRecordFragment(this));
        mFragments.add(new TransactionRecordFragment(this));
        mFragments.add(new TransactionRecordFragment(this));
        mFragments.add(new TransactionRecordFragment(this));
        // This overload lets the tab layout build the pager's adapter from the titles and fragment
        // list, so both must hold the same number of entries.
        tabLayout.setViewPager(viewPager, mTitles, this, mFragments);
        ((TransactionRecordFragment) mFragments.get(0)).setStatus("");

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected, which is what triggers the reload for the
                // tapped tab.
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
            public void onPageSelected(int position) {
                // 按页签设置订单类型并重新加载
                TransactionRecordFragment currentMyOrderItem = (TransactionRecordFragment) mFragments.get(position);
                // Position to status: 0 "", 1 "1", 2 "2", 3 "6", 4 "9". For example, the fourth
                // tab sets "6" and requests type=6. Every selection reloads the page, including a
                // return to a page already visited.
                if (position == 0)
                    currentMyOrderItem.setStatus("");
                else if (position == 1)
                    currentMyOrderItem.setStatus("1");
                else if (position == 2)
                    currentMyOrderItem.setStatus("2");
                else if (position == 3)
                    currentMyOrderItem.setStatus("6");
                else if (position == 4)
                    currentMyOrderItem.setStatus("9");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
    public void Jump_intent(Class<?> cls, Bundle bundle) {

    }

    /**
     * Pager adapter that serves fragments by index from mFragments and titles from mTitles. The
     * page count follows the fragment list.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}
