/*
 * Logs in as a test account, opens the stock screens and checks the rows each one builds from the
 * stock-log answers: the restock and pick-up lists on InventoryStatisticsActivity, and the
 * stock-out list on ShopManagerActivity. Rows are read through cell, which looks up a view by id
 * inside one row. A login that has no logs leaves both lists empty, and a user id that no account
 * matches gets the login prompt instead.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** InventoryStatisticsActivity and ShopManagerActivity: the stock logs of /api/stock/stock_log. */
public class InventoryStatisticsActivityTest extends AppTestBase {

    /**
     * Returns the text of view id inside row i, so the checks read one cell of one row.
     */
    private static String cell(LinearLayout rows, int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRestockAndPickUpLogs() {
        login("13800000001", "123456");
        InventoryStatisticsActivity screen = open(InventoryStatisticsActivity.class, null);
        LinearLayout restock = screen.findViewById(R.id.ll_buhuo);
        LinearLayout pickUp = screen.findViewById(R.id.ll_tihuo);
        // The lists fill only after the answer arrives, so the test waits for the exact row counts
        // before it reads any cell.
        waitFor(() -> restock.getChildCount() == 2 && pickUp.getChildCount() == 1);
        assertEquals("纯棉四件套", cell(restock, 0, R.id.tv_name));
        assertEquals("1", cell(restock, 0, R.id.tv_count));
        assertEquals("广东省深圳市南山区科技园路1号", cell(pickUp, 0, R.id.tv_name));
        assertEquals("10", cell(pickUp, 0, R.id.tv_count));
    }

    @Test
    public void shopManagerShowsTheStockOutRows() {
        login("13800000001", "123456");
        ShopManagerActivity screen = open(ShopManagerActivity.class, null);
        LinearLayout out = screen.findViewById(R.id.ll_chuhuo);
        waitFor(() -> out.getChildCount() == 2);
        // Index 1 is the second of the two stock-out rows.
        assertEquals("有机五常大米 5kg", cell(out, 1, R.id.tv_name));
        assertEquals("2", cell(out, 1, R.id.tv_count));
        assertEquals("119.80", cell(out, 1, R.id.tv_money));
        // The recommendation strip on the same screen is checked only by its row count.
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.ll_tuijian)).getChildCount());
    }

    @Test
    public void noLogsLeaveTheListsEmptyAndAnUnknownUserIsRefused() {
        login("13800000002", "123456");
        InventoryStatisticsActivity screen = open(InventoryStatisticsActivity.class, null);
        // Nothing is waited on here because an empty list has no count change to wait for.
        settle();
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_buhuo)).getChildCount());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_tihuo)).getChildCount());

        // Overwrites the stored user id with one that no account has, so the next screen's request
        // is refused.
        prefs.edit().putString("user_id", "99").commit();
        open(ShopManagerActivity.class, null);
        waitFor(() -> "请先登录".equals(lastToast()));
    }
}
