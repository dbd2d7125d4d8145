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
    public void showsTwelveMonthsAndTheYearPicked() {
        login("13800000001", "123456");
        TeamMoneyActivity screen = open(TeamMoneyActivity.class, null);
        assertEquals("团队销售额", text(screen, R.id.title_textview));
        TextView year = screen.findViewById(R.id.tv_date);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", year.getText().toString());
        ListView lv = screen.findViewById(R.id.lv);
        assertEquals(12, lv.getAdapter().getCount());

        click(screen, R.id.rl_choose_date);
        NumberPicker years = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, v -> true);
        years.setValue(0);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, years.getValue(), 0);
        dialogText("确定").performClick();
        assertEquals("2019年", year.getText().toString());
    }
}
