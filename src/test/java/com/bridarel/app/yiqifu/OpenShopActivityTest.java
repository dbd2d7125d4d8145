/*
 * Drives the 权益 tab, a fragment inside MainActivity, after logging in and switching the bottom tab
 * bar to its third entry. openEquityTab keeps the activity controller and the tab's root view in
 * fields. It then waits for the two shop rows and two gift packages that the equity answer fills
 * in. The tests check what those rows open, the scroll to the packages, and reloading on resume
 * and on pull. One case has an answer arriving after the activity is destroyed.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/** The 权益 tab of MainActivity (OpenShopActivity, a fragment). */
public class OpenShopActivityTest extends AppTestBase {

    private ActivityController<MainActivity> main;
    private View tab;

    @After
    public void stop() {
        // Clears the slow rewrite set in reloadsOnResumeAndOnPull so later tests get prompt
        // answers.
        ServerAnswers.clear();
    }

    private void openEquityTab() {
        login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first CommonTabLayout under the decor view is the bottom bar, and its child 2 is the
        // 权益 entry.
        find(main.get().getWindow().getDecorView(), CommonTabLayout.class, v -> true).getChildAt(2).performClick();
        tab = fragment(main.get(), OpenShopActivity.class).getView();
        waitFor(() -> shops().getChildCount() == 2 && gifts().getChildCount() == 2);
    }

    private LinearLayout shops() {
        return tab.findViewById(R.id.ll_shop);
    }

    private LinearLayout gifts() {
        return tab.findViewById(R.id.ll_goods);
    }

    @Test
    public void shopsAndGiftPackagesOpenTheirPages() {
        openEquityTab();
        assertEquals("权益", text(tab, R.id.title_textview));
        shops().getChildAt(0).findViewById(R.id.iv).performClick();
        Intent shop = nextStarted();
        assertEquals(DefaultDetailWapDirectActivity.class.getName(), shop.getComponent().getClassName());
        // Shop rows open a direct web page on the shop's detail path.
        assertTrue(shop.getStringExtra("wap_url").endsWith("/index/shop/detail?id=1"));
        assertEquals("店铺详情", shop.getStringExtra("wap_title"));

        View gift = gifts().getChildAt(0);
        assertTrue(text(gift, R.id.tv_gift_money).startsWith("抢购价("));
        gift.performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("type"));
        assertEquals("201", detail.getStringExtra("goods_id"));
    }

    @Test
    public void openScrollsToThePackagesAndSharingStaysBehindThePackage() {
        openEquityTab();
        TextView open = tab.findViewById(R.id.tv_open);
        assertEquals("立即开通", open.getText().toString());
        TextView giftButton = gifts().getChildAt(0).findViewById(R.id.tv_gift_open);
        assertEquals("立即开店", giftButton.getText().toString());
        // The package's open button has no listener of its own; the package row as a whole takes
        // the tap, as the previous test shows.
        assertTrue(!giftButton.hasOnClickListeners());

        // the window regains focus when the loading dialog closes: the tab then takes the sections' places
        ReflectionHelpers.callInstanceMethod(tab.getViewTreeObserver(), "dispatchOnWindowFocusChange",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        open.performClick();
        // A positive scroll offset shows that the button scrolled the page toward the packages.
        assertTrue(((ScrollView) tab.findViewById(R.id.scrollView)).getScrollY() > 0);
    }

    @Test
    public void reloadsOnResumeAndOnPull() {
        openEquityTab();
        // Emptying the shop list first means only a real reload can bring the two rows back.
        shops().removeAllViews();
        main.pause().resume();
        waitFor(() -> shops().getChildCount() == 2);

        shops().removeAllViews();
        pull(tab.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> shops().getChildCount() == 2);

        // the app is left while a slow reload is on its way: its answer finds the tab gone
        ServerAnswers.rewrite("/api/equity/index", s -> {
            // Delays the answer by half a second so the activity can be destroyed before it lands.
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(500));
            return s;
        });
        pull(tab.findViewById(R.id.swipeRefreshLayout));
        idle();
        main.pause().stop().destroy();
        // The test passes if the late answer meets the destroyed tab without throwing.
        settle();
    }
}
