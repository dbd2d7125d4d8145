/*
 * Logs in as two users to check the income list. The first has three records shown with money and
 * memo, and keeps them after a pull; the second has none, so the empty view shows. With an expired
 * token, tapping the empty view reloads, and the server's refusal toast leaves the empty view in
 * place.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;


public class InComeListActivityTest extends AppTestBase {

    @Test
    public void showsTheIncomeRecordsAndReloadsOnPull() {
        login("13800000001", "123456");
        InCome_ListActivity screen = open(InCome_ListActivity.class, null);
        ListView lv = screen.findViewById(R.id.news_list);
        // User 13800000001 has three records, so the list is filled and the empty view hidden.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_defaut_empty).getVisibility());
        View first = row(lv, 0);
        // Money is shown with a leading "+" and a trailing "元".
        assertEquals("+39.90元", text(first, R.id.tv_money));
        assertEquals("赵六购买开店大礼包", text(first, R.id.tv_memo));
        pull(screen.findViewById(R.id.ref));
        SwipeRefreshLayout ref = screen.findViewById(R.id.ref);
        // The refresh indicator must stop, and the reload must give the same three rows.
        waitFor(() -> !ref.isRefreshing() && lv.getAdapter().getCount() == 3);
    }

    @Test
    public void noRecordsShowsTheEmptyViewAndARefusalShowsItsMsg() {
        // User 13800000002 has no income records.
        login("13800000002", "123456");
        InCome_ListActivity screen = open(InCome_ListActivity.class, null);
        View empty = screen.findViewById(R.id.rl_defaut_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.news_list).getVisibility());

        // Tapping the empty view with a bad token gets a refusal whose message is toasted.
        prefs.edit().putString("token", "expired").commit();
        empty.performClick();
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
