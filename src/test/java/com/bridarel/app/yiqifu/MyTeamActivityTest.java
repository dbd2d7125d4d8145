/*
 * Checks the team screen. It waits for the pager's adapter, which appears only after the team
 * answer, then reads tab titles and page lists through helpers that find the fragment behind each
 * pager position. A tapped member opens the by-id team screen, whose own pager is checked the same
 * way. The other tests cover rebuilding the screen and pull to refresh.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MyTeamActivity, its MyTeamFragment tabs and MyTeamByIdActivity. */
public class MyTeamActivityTest extends AppTestBase {

    /**
     * Tab titles carry the member count, so the whole title string is compared.
     */
    private static String tab(FragmentActivity screen, int i) {
        TabLayout tabs = screen.findViewById(R.id.tayLayout);
        return tabs.getTabAt(i).getText().toString();
    }

    private static View page(FragmentActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // instantiateItem is used to reach the fragment for a position, including pages the pager
        // has not yet shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static ListView list(FragmentActivity screen, int i) {
        return page(screen, i).findViewById(R.id.news_list);
    }

    @Test
    public void tabsFilterTheTeamAndAMemberOpensTheirTeam() {
        login("13800000001", "123456");
        MyTeamActivity screen = open(MyTeamActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // idle lets the pages created with the adapter finish their layout before their lists are
        // read.
        idle();
        // The 全部 count is the sum of the level tabs: 2 + 1 + 1 + 0 = 4.
        assertEquals("全部 4", tab(screen, 0));
        assertEquals("用户 2", tab(screen, 1));
        assertEquals("合伙人 1", tab(screen, 2));
        assertEquals("高级合伙人 1", tab(screen, 3));
        assertEquals("钻石合伙人 0", tab(screen, 4));
        assertEquals(4, list(screen, 0).getAdapter().getCount());
        assertEquals(2, list(screen, 1).getAdapter().getCount());
        assertEquals(1, list(screen, 2).getAdapter().getCount());
        // A level with no members shows the empty view instead of rows.
        assertEquals(View.VISIBLE, page(screen, 4).findViewById(R.id.rl_defaut_empty).getVisibility());

        // the 合伙人 tab holds 赵六 (id 4), whose team is 周九
        ListView partners = list(screen, 2);
        partners.performItemClick(row(partners, 0), 0, 0);
        Intent next = nextStarted();
        assertEquals(MyTeamByIdActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is Id with a capital I, and its value is the member's id.
        assertEquals("4", next.getStringExtra("Id"));

        MyTeamByIdActivity theirs = Robolectric.buildActivity(MyTeamByIdActivity.class, next).setup().get();
        ViewPager theirPager = theirs.findViewById(R.id.viewPager);
        waitFor(() -> theirPager.getAdapter() != null);
        idle();
        // This screen titles its tab without the space the main team screen uses.
        assertEquals("全部1", tab(theirs, 0));
        ListView all = list(theirs, 0);
        all.performItemClick(row(all, 0), 0, 0);
        // A member of someone else's team opens nothing further.
        assertNull(nextStarted());
    }

    @Test
    public void aRecreatedScreenShowsTheSameTabs() {
        login("13800000001", "123456");
        ActivityController<MyTeamActivity> c = Robolectric.buildActivity(MyTeamActivity.class).setup();
        waitFor(() -> ((ViewPager) c.get().findViewById(R.id.viewPager)).getAdapter() != null);
        idle();
        // recreate destroys and rebuilds the activity as a rotation would, so the new instance
        // must load its tabs again.
        c.recreate();
        MyTeamActivity screen = c.get();
        waitFor(() -> ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter() != null);
        idle();
        assertEquals(4, list(screen, 0).getAdapter().getCount());
        assertEquals(2, list(screen, 1).getAdapter().getCount());
    }

    @Test
    public void pullKeepsTheTabAndARefusalShowsItsMsg() {
        login("13800000001", "123456");
        MyTeamActivity screen = open(MyTeamActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        // A pull installs a new adapter, so a change in its identity shows when the reload landed.
        Object old = pager.getAdapter();
        pull(screen.findViewById(R.id.ref));
        waitFor(() -> pager.getAdapter() != old);
        idle();
        // The reload keeps the selected tab instead of jumping back to the first.
        assertEquals(3, pager.getCurrentItem());

        // An invalid token makes the server refuse, and its msg is shown as a toast.
        prefs.edit().putString("token", "expired").commit();
        pull(screen.findViewById(R.id.ref));
        waitFor(() -> "请先登录".equals(lastToast()));
    }
}
