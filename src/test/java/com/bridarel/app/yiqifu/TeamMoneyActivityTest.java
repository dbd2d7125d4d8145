/*
 * The test logs in a seeded user and checks the team sales screen for the current year. It then
 * picks year index 0 in the year dialog, which the screen shows as 2019, and checks the rows
 * again. The expected monthly sums are rebuilt from the seed's three incomes, dated relative to
 * today. Only incomes that still fall in this year are counted.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

public class TeamMoneyActivityTest extends AppTestBase {

    @Test
    public void showsTheSalesOfEachMonthOfTheYearPicked() {
        login("13800000001", "123456");
        TeamMoneyActivity screen = open(TeamMoneyActivity.class, null);
        assertEquals("团队销售额", text(screen, R.id.title_textview));
        TextView year = screen.findViewById(R.id.tv_date);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", year.getText().toString());
        ListView lv = screen.findViewById(R.id.lv);
        // the year's sales: the seed's income of 39.90 two days ago, 16.80 twenty and 100.00 35 days ago
        double[] sums = new double[12];
        // Each pair is {days ago, amount}.
        double[][] income = {{2, 39.90}, {20, 16.80}, {35, 100.00}};
        for (double[] in : income) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -(int) in[0]);
            // Example: on January 10, the income 2 days ago (January 8) adds 39.90 to sums[0]. The
            // incomes 20 and 35 days ago fall in December of the previous year and are dropped, so
            // row 0 shows "¥39.90" and the other rows show "¥0.00".
            if (day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) sums[day.get(Calendar.MONTH)] += in[1];
        }
        // The adapter always holds twelve rows, one per month, and row m is month m+1.
        waitFor(() -> lv.getAdapter().getCount() == 12);
        for (int m = 0; m < 12; m++) {
            assertEquals(m + 1 + "月份销售额", text(row(lv, m), R.id.tv_month));
            // The expected amount is formatted with two decimals, so an empty month reads "¥0.00".
            assertEquals(String.format("¥%.2f", sums[m]), text(row(lv, m), R.id.tv_money));
        }

        click(screen, R.id.rl_choose_date);
        NumberPicker years = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, v -> true);
        // NumberPicker.setValue does not notify the change listener, so the next line calls the
        // listener by hand.
        years.setValue(0);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, years.getValue(), 0);
        dialogText("确定").performClick();
        // Picker value 0 is shown as 2019, and no seed income falls in that year.
        assertEquals("2019年", year.getText().toString());
        waitFor(() -> lv.getAdapter().getCount() == 12);
        for (int m = 0; m < 12; m++) {
            assertEquals("¥0.00", text(row(lv, m), R.id.tv_money));
        }
    }
}
