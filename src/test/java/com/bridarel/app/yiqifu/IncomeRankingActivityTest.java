/*
 * Checks the income leaderboard. The first three go into a header row above the list, and the
 * remaining five appear as rows numbered from 4. Pull reload builds a new adapter, and a failed
 * reload leaves only the header. A second test closes the screen while its answer is held, then
 * releases it.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The income leaderboard (/api/goods/ranking_list): top three in the header, the rest below. */
public class IncomeRankingActivityTest extends AppTestBase {

    /**
     * Clears held, failed or rewritten answers so they don't reach later tests.
     */
    @After
    public void stop() {
        ServerAnswers.clear();
    }

    @Test
    public void showsTheTopThreeAndTheRestAndPullReloads() {
        IncomeRankingActivity ranking = open(IncomeRankingActivity.class, null);
        ListView lv = ranking.findViewById(R.id.lv);
        // Count 1 + 5: the podium header plus five ranked rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 5);
        assertEquals("陈经理", text(lv, R.id.tv_name_fir));
        assertEquals("18800.00", text(lv, R.id.tv_income_fir));
        assertEquals("孙八", text(lv, R.id.tv_name_sec));
        assertEquals("张三", text(lv, R.id.tv_name_thr));
        // Row 1 is the first row below the podium, fourth place.
        String fourth = texts(row(lv, 1));
        assertTrue(fourth.contains("4") && fourth.contains("赵六") && fourth.contains("520.00"));

        ListAdapter before = lv.getAdapter();
        pull(ranking.findViewById(R.id.ref));
        waitFor(() -> lv.getAdapter() != before && lv.getAdapter().getCount() == 6);

        // The next reload fails, so the rows must go away rather than stay stale.
        ServerAnswers.fail("/api/goods/ranking_list");
        pull(ranking.findViewById(R.id.ref));
        settle();
        assertEquals(1, lv.getChildCount()); // the podium only, no row the list no longer has
    }

    @Test
    public void leavingBeforeTheRankingAnswersDropsTheAnswer() {
        // The answer is held until the activity has run to destroy, then released into a screen
        // that no longer exists; the test passes if handling it throws nothing.
        ServerAnswers.hold("/api/goods/ranking_list");
        Robolectric.buildActivity(IncomeRankingActivity.class).setup().pause().stop().destroy();
        ServerAnswers.release();
        settle();
    }
}
