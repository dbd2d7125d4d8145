/*
 * Exercises the group-buy list and its goods detail screen under Robolectric, reading the text of
 * the real activities' views. openFromList finds a list row by the text of its name view, clicks
 * it and returns the intent the list started. openDetail builds the detail activity from that
 * intent, so each detail test gets the same extras a tap would produce. The group state the detail
 * shows depends on the user logged in first: the same orange goods reads as an open group for one
 * account and as a group to start for another.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** PintuanActivity (group-buy list) and PintuanGoodsDetailActivity with its goods tab and buy sheet. */
public class PintuanActivityTest extends AppTestBase {

    /**
     * Opens a new list activity and waits until its adapter has at least one row. It then builds
     * each row with getView and no recycled view, so the name can be read without the row being
     * laid out. The first row whose tv_name equals name is clicked at its own position, and the
     * intent that click started is returned. If no row matches, the test fails with an
     * AssertionError naming the goods.
     */
    private Intent openFromList(String name) {
        PintuanActivity list = open(PintuanActivity.class, null);
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, lv);
            if (name.equals(text(row, R.id.tv_name))) {
                lv.performItemClick(row, i, i);
                return nextStarted();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * setup() takes the activity through create, start and resume, so the goods tab fragment
     * exists and has a view when the caller looks it up.
     */
    private PintuanGoodsDetailActivity openDetail(String name) {
        return Robolectric.buildActivity(PintuanGoodsDetailActivity.class, openFromList(name)).setup().get();
    }

    @Test
    public void listShowsTheGroupBuyGoodsAndARowOpensTheDetailWithItsExtras() {
        PintuanActivity list = open(PintuanActivity.class, null);
        ListView lv = list.findViewById(R.id.lv);
        // The seed list holds exactly two group-buy goods; waiting for that count also means row 0
        // can be read below.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("¥29.90箱", text(row(lv, 0), R.id.tv_money));

        Intent next = openFromList("拼团：赣南脐橙 5斤");
        assertEquals(PintuanGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("goods_id"));
        assertEquals("包邮", next.getStringExtra("postage"));
        assertEquals("300", next.getStringExtra("stock"));
        assertEquals("1", next.getStringExtra("can_buy"));
        assertEquals("1", next.getStringExtra("buy_num"));
        assertEquals("5斤", next.getStringExtra("spec"));
    }

    @Test
    public void openGroupOffersInvitingWhichTheShopPackageGateRefuses() {
        login("13800000001", "123456");
        PintuanGoodsDetailActivity detail = openDetail("拼团：赣南脐橙 5斤");
        View tab = fragment(detail, PintuanGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "拼团中".equals(text(tab, R.id.tv_status)));
        // The buy button is in the activity layout, not the tab, so it is read from the window's
        // decor view.
        assertEquals("邀请好友", text(detail.getWindow().getDecorView(), R.id.iv_buy));
        settle();
        click(detail, R.id.iv_buy);
        assertEquals("您未购买开店礼包，不能邀请好友参加拼团", lastToast());
        // The tab's own invite view meets the same shop-package check as the buy button.
        tab.findViewById(R.id.tv_invist).performClick();
        assertEquals("您未购买开店礼包，不能邀请好友参加拼团", lastToast());
    }

    @Test
    public void finishedGroupShowsSuccess() {
        login("13800000001", "123456");
        PintuanGoodsDetailActivity detail = openDetail("拼团：阳澄湖大闸蟹");
        View tab = fragment(detail, PintuanGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "拼团成功".equals(text(tab, R.id.tv_status)));
        assertEquals("拼团成功", text(detail.getWindow().getDecorView(), R.id.iv_buy));
        assertEquals("评价记录(0)", text(tab, R.id.tv_evaluate_count));
    }

    @Test
    public void startingAGroupOpensTheBuySheetWhoseOrderTheShopPackageGateRefuses() {
        login("13800000002", "123456");
        PintuanGoodsDetailActivity detail = openDetail("拼团：赣南脐橙 5斤");
        View tab = fragment(detail, PintuanGoodsDetailGoodsFragment.class).getView();
        waitFor(() -> "拼团".equals(text(tab, R.id.tv_status)));
        assertEquals("发起拼团", text(detail.getWindow().getDecorView(), R.id.iv_buy));
        settle();
        click(detail, R.id.iv_buy);
        settle();
        View sheet = sheet(detail);
        assertEquals("拼团：赣南脐橙 5斤", text(sheet, R.id.tv_name));
        sheet.findViewById(R.id.rl_1).performClick();
        assertEquals("请购买开店礼包后发起拼团", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void theOpenGroupCountdownRunsOnWhenTheUserComesBack() {
        login("13800000001", "123456");
        ActivityController<PintuanGoodsDetailActivity> detail = Robolectric.buildActivity(PintuanGoodsDetailActivity.class, openFromList("拼团：赣南脐橙 5斤")).setup();
        View tab = fragment(detail.get(), PintuanGoodsDetailGoodsFragment.class).getView();
        // Waiting until the seconds read something other than 00 makes sure the countdown is
        // running before the activity is stopped.
        waitFor(() -> "拼团中".equals(text(tab, R.id.tv_status)) && !"00".equals(text(tab, R.id.tv_second)));
        detail.pause().stop();
        // Moves the main looper's clock two seconds on while the activity is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail.restart().resume();
        String second = text(tab, R.id.tv_second);
        // The seconds text taken right after resume must change again, which only happens if the
        // countdown ticks after the restart.
        waitFor(() -> !second.equals(text(tab, R.id.tv_second)));
    }
}
