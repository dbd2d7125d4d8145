/*
 * Hosts HomeFragment in a bare FragmentActivity and checks its feed. The feed has a one-row header
 * with three banners and two packages, then three goods sections, whose goods tap, share and about
 * link start the expected screens. The second test rewrites the banner answer, pulls, and detaches
 * the view before the answer can land, then attaches again. The answer for the gone view must not
 * be applied, and the new view must show the rewritten banner.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older home page, which nothing in the app attaches: shown here in a plain host activity. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Drops rewrites made by a test so later tests get the default answers.
     */
    @After
    public void stop() {
        ServerAnswers.clear();
    }

    @Test
    public void whenShownItLoadsTheFeedAndActsOnTaps() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View home = fragment.getView();
        ListView lv = home.findViewById(R.id.lv);
        // Adapter count 1 + 3: the header row followed by three goods sections.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 3
                && texts(home).contains("关于我们"));
        assertEquals(3, ((ViewPager) ((ViewGroup) home.findViewById(R.id.item_Banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_package)).getChildCount());
        assertTrue(texts(home).contains("立即开店"));

        // Row 1 is the first goods section; its first goods is 101 at 59.90.
        View section = row(lv, 1);
        View firstGoods = ((ViewGroup) section.findViewById(R.id.ll_goods)).getChildAt(0);
        assertTrue(texts(firstGoods).contains("现价: ¥59.90"));
        firstGoods.performClick();
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("goods_id"));
        // Share is still gated behind the shop package.
        firstGoods.findViewById(R.id.tv_share).performClick();
        assertEquals("购买开店礼包后开启分享功能", lastToast());

        home.findViewById(R.id.rl_about).performClick();
        next = nextStarted();
        assertEquals(DefaultDetailWapActivity.class.getName(), next.getComponent().getClassName());
        // The about link opens the web screen with a relative address.
        assertEquals("/api/agreements/us_about", next.getStringExtra("wap_url"));
    }

    @Test
    public void answersForAGoneViewAreDroppedAndTheNewViewShowsTheNewBanners() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView lv = fragment.getView().findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 3);

        // The banner name is changed for the reload, so which answer reached the screen shows in
        // the name extra.
        ServerAnswers.rewrite("/api/goods/banner", s -> s.replace("新人专享", "会员日"));
        pull(fragment.getView().findViewById(R.id.ref));
        // Detaching before settling drops the view that made the pull, while its request may still
        // be out.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        settle();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ViewPager banner = (ViewPager) ((ViewGroup) fragment.getView().findViewById(R.id.item_Banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // Clicking the first banner page starts a screen whose name extra must be the rewritten
        // one.
        banner.setCurrentItem(0);
        assertTrue(banner.getChildAt(0).performClick());
        assertEquals("会员日", nextStarted().getStringExtra("name"));
    }
}
