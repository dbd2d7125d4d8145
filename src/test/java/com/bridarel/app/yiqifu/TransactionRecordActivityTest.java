/*
 * The tests open TransactionRecordActivity as a seeded team leader and read each tab's ListView
 * through the fragment the pager adapter returns. They also rewrite the team-orders answer to
 * carry no records and show that a tap on the empty view reloads the list. They then recreate the
 * activity and check that the restored fragment still refreshes. A user with no team must see the
 * empty view. The @After removes any rewrite left by a test.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** TransactionRecordActivity: the team's orders in five tabs of TransactionRecordFragment. */
public class TransactionRecordActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /**
     * The tab is selected and settled first, so its fragment has created a view before getView()
     * is read.
     */
    private static View page(ViewPager vp, int position) {
        vp.setCurrentItem(position);
        settle();
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    @Test
    public void tabsListTheTeamsOrdersByStatusWithBuyerTotalAndGoods() {
        login("13800000001", "123456");
        TransactionRecordActivity a = open(TransactionRecordActivity.class, null);
        ViewPager vp = a.findViewById(R.id.vp);
        ListView all = page(vp, 0).findViewById(R.id.lv);
        // The "all" tab holds at least the three seeded team orders.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 3);

        // Tab 1 lists only paid orders, and the team has exactly one.
        ListView paid = page(vp, 1).findViewById(R.id.lv);
        waitFor(() -> paid.getAdapter() != null && paid.getAdapter().getCount() == 1);
        // The first tab's list must keep its rows after the switch to another tab.
        assertTrue(all.getAdapter().getCount() >= 3);
        View row = row(paid, 0);
        assertEquals("赵六", text(row, R.id.tv_name));
        assertEquals("已支付", text(row, R.id.tv_goodstyle));
        assertEquals("399.00", text(row, R.id.tv_price));
        assertEquals("共1件商品  合计：", text(row, R.id.tv_6));
        // Each goods entry of an order is a child view of ll_goods, so child 0 is the first
        // product.
        LinearLayout goods = row.findViewById(R.id.ll_goods);
        assertEquals("开店大礼包", text(goods.getChildAt(0), R.id.tv_1));

        ListView toReview = page(vp, 3).findViewById(R.id.lv);
        waitFor(() -> toReview.getAdapter() != null && toReview.getAdapter().getCount() == 1);
        row = row(toReview, 0);
        assertEquals("待评价", text(row, R.id.tv_goodstyle));
        // A points order shows its price in points and hides tv_sign.
        assertEquals("100积分", text(row, R.id.tv_price));
        assertEquals(View.GONE, row.findViewById(R.id.tv_sign).getVisibility());

        // no shipped order in the team: the empty view shows
        View shipped = page(vp, 2);
        waitFor(() -> shipped.findViewById(R.id.rl_defaut_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAnswerWithoutRecordsShowsTheEmptyViewAndATapOnItLoadsThemAlsoAfterARecreation() {
        login("13800000001", "123456");
        // A success code with null data must show the empty view, not the list.
        ServerAnswers.rewrite("/api/order/children_order", s -> "{\"code\":1,\"msg\":\"\",\"data\":null}");
        ActivityController<TransactionRecordActivity> c = Robolectric.buildActivity(TransactionRecordActivity.class).setup();
        View first = page((ViewPager) c.get().findViewById(R.id.vp), 0);
        View empty = first.findViewById(R.id.rl_defaut_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The rewrite is removed before the tap, so the reload gets the seed's orders.
        ServerAnswers.clear();
        empty.performClick();
        ListView all = first.findViewById(R.id.lv);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 3);
        assertEquals(View.VISIBLE, all.getVisibility());
        // After a load that finds records, the list shows and the empty view hides again.
        assertEquals(View.GONE, empty.getVisibility());

        // as after a rotation: the pages come back and a pull on one still asks the server
        c.recreate();
        // After recreate() the fragment is looked up again, because the one read before belongs to
        // the destroyed activity.
        TransactionRecordFragment restored = fragment(c.get(), TransactionRecordFragment.class);
        pull(restored.layout);
        // The wait ends only once refreshing is turned off, which shows the restored fragment
        // handled the answer.
        waitFor(() -> !restored.layout.isRefreshing());
    }

    @Test
    public void userWithNoTeamSeesTheEmptyView() {
        // This user has no team, so even the "all" tab is empty.
        login("13800000003", "abc123");
        TransactionRecordActivity a = open(TransactionRecordActivity.class, null);
        View first = page((ViewPager) a.findViewById(R.id.vp), 0);
        waitFor(() -> first.findViewById(R.id.rl_defaut_empty).getVisibility() == View.VISIBLE);
    }
}
