/*
 * Exercises the home tab of MainActivity against canned server answers that tests can hold, fail
 * or rewrite through ServerAnswers, which is reset after each test. home opens the activity and
 * waits until both the feed list and the icon answer have arrived. It also keeps the list in a
 * field for the click tests. The feed is one leading row followed by category sections, each
 * either a grid of goods cells or a horizontal strip with an image. Clicks are checked through the
 * intent each one starts.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 首页 tab of MainActivity: banner, header shortcuts and counters, gift packages, category sections. */
public class NewHomeFragmentTest extends AppTestBase {

    private ListView list;

    @After
    public void stop() {
        // Holds and rewrites set by one test would otherwise leak into the next.
        ServerAnswers.clear();
    }

    /** Opens MainActivity on tab 0 and waits for the home feed. */
    private View home() {
        open(MainActivity.class, null);
        View home = MainActivityTest.page(0);
        list = home.findViewById(R.id.lv);
        // The 1 + 3 count is the leading row plus three category sections. 关于我们 appears only once
        // the icon answer has filled the header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3
                && texts(home).contains("关于我们"));
        return home;
    }

    private static String started(Intent next) {
        return next.getComponent().getClassName();
    }

    @Test
    public void showsBannerIconsCountersGiftsAndSectionsAndPullReloads() {
        View home = home();
        // The banner widget's first child is its ViewPager, with one page per banner.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_Banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        String header = texts(home);
        for (String label : new String[]{"收益排行", "签到", "邀请有礼", "拼团", "关于我们", "抢购价(399.00元)", "抢购价(1999.00元)", "立即开店"}) {
            assertTrue(label, header.contains(label));
        }
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_package)).getChildCount());
        // The counters come from their own request, so each is waited for separately.
        waitFor(() -> "8".equals(text(home, R.id.runningNum)));
        waitFor(() -> "24275".equals(text(home, R.id.runningCount)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_ranking).getVisibility());
        String section = texts(row(list, 1));
        assertTrue(section.contains("今日爆款") && section.contains("有机五常大米 5kg") && section.contains("分享赚: ¥6.00"));

        ListAdapter before = list.getAdapter();
        pull(home.findViewById(R.id.ref));
        // A pull installs a new adapter, and the same four rows and two packages come back rather
        // than being added to the old ones.
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getCount() == 4);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_package)).getChildCount());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.ref)).isRefreshing());
    }

    @Test
    public void leavingWhileTheFeedReloadsDropsTheAnswer() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = MainActivityTest.page(0);
        waitFor(() -> texts(home).contains("关于我们"));
        settle(); // the other tabs' answers
        // The held feed answer stays queued until release, so it arrives after the activity has
        // been destroyed.
        ServerAnswers.hold("/api/goods/index");
        pull(home.findViewById(R.id.ref));
        main.destroy();
        ServerAnswers.release();
        // The test passes if delivering the answer to the destroyed tab throws nothing.
        settle();
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        View home = home();
        // Each row pairs a clickable view id with the screen its tap must start.
        Object[][] shortcuts = {
                {R.id.rl_search, SearchActivity.class}, {R.id.rl_ranking, IncomeRankingActivity.class},
                {R.id.rl_signin, SignInActivity.class}, {R.id.rl_invist, InvistGiftActivity.class},
                {R.id.rl_pintuan, PintuanActivity.class}, {R.id.iv_new_person_fuli, NewPersonAreaActivity.class},
                {R.id.iv_xianshi_miaosha, SecKillActivity.class}, {R.id.rl_about, DefaultDetailWapActivity.class}};
        Intent next = null;
        for (Object[] s : shortcuts) {
            // performClick returns true only when a click listener is set, so this also proves
            // each shortcut is wired.
            assertTrue(home.findViewById((Integer) s[0]).performClick());
            next = nextStarted();
            assertEquals(((Class<?>) s[1]).getName(), started(next));
        }
        // next holds the intent from the last shortcut, 关于我们, which opens a web page by relative
        // path.
        assertEquals("/api/agreements/us_about", next.getStringExtra("wap_url"));
    }

    @Test
    public void bannerGiftGoodsCellMoreAndSectionImageOpenTheirScreens() {
        View home = home();
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_Banner)).getChildAt(0);
        banner.setCurrentItem(0);
        // With item 0 current, the pager's first child is taken as the first banner page.
        assertTrue(banner.getChildAt(0).performClick());
        Intent next = nextStarted();
        assertEquals(BannerInfoActivity.class.getName(), started(next));
        assertEquals("新人专享", next.getStringExtra("name"));
        assertTrue(next.getStringExtra("path").endsWith("/index/banner/detail?id=1"));

        ((ViewGroup) home.findViewById(R.id.ll_package)).getChildAt(0).performClick();
        next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), started(next));
        // Gift packages open the detail with type 1, while section cells below use type 3 and also
        // pass money and name.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("201", next.getStringExtra("goods_id"));

        View grid = row(list, 1); // 今日爆款, a grid section
        RecyclerView cells = grid.findViewById(R.id.recy);
        assertEquals(2, cells.getAdapter().getItemCount());
        cells.getChildAt(0).performClick();
        next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), started(next));
        assertEquals("3", next.getStringExtra("type"));
        assertEquals("101", next.getStringExtra("goods_id"));
        assertEquals("59.90", next.getStringExtra("money"));
        assertEquals("有机五常大米 5kg", next.getStringExtra("name"));

        grid.findViewById(R.id.tv_more).performClick();
        next = nextStarted();
        assertEquals(HomeCategoryGoodsListActivity.class.getName(), started(next));
        assertEquals("今日爆款", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("id"));

        View strip = row(list, 2); // 滋补养生, a horizontal section with its image
        // Strip sections hide the more link, and their image opens the same category list instead.
        assertEquals(View.GONE, strip.findViewById(R.id.tv_more).getVisibility());
        strip.findViewById(R.id.iv_bg).performClick();
        next = nextStarted();
        assertEquals("滋补养生", next.getStringExtra("title"));
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void shareIsRefusedWithoutTheShopPackageAndUpgradeMovesToTab2() {
        View home = home();
        View grid = row(list, 1);
        RecyclerView cells = grid.findViewById(R.id.recy);
        cells.getChildAt(0).findViewById(R.id.tv_share).performClick();
        // Without the shop package, the share button shows this toast instead of sharing.
        assertEquals("购买开店礼包后开启分享功能", lastToast());
        cells.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        // The buy button switches the main pager to tab 2, the 权益 tab that offers the shop
        // packages.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void rankingShortcutHiddenWhenClosedAndARefusedFeedLeavesTheListEmpty() {
        // Turning is_open_rank off in the icon answer hides the ranking shortcut.
        ServerAnswers.rewrite("/api/index/icon", s -> s.replace("\"is_open_rank\":\"1\"", "\"is_open_rank\":\"0\""));
        open(MainActivity.class, null);
        View home = MainActivityTest.page(0);
        waitFor(() -> texts(home).contains("关于我们"));
        assertEquals(View.GONE, home.findViewById(R.id.rl_ranking).getVisibility());

        // A code 0 feed answer counts as a refusal: no adapter is set and no gift packages are
        // added.
        ServerAnswers.rewrite("/api/goods/index", s -> "{\"code\":0,\"msg\":\"系统维护\",\"data\":null}");
        open(MainActivity.class, null);
        View again = MainActivityTest.page(0);
        settle();
        assertNull(((ListView) again.findViewById(R.id.lv)).getAdapter());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.ll_package)).getChildCount());
    }
}
