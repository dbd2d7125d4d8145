package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class NewPersonAreaActivityTest extends AppTestBase {

    private static String name(ListView lv) {
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void bothWelfareTabsListTheirGoodsAndARowOpensTheGoodsDetail() {
        login("13800000002", "123456");
        NewPersonAreaActivity a = open(NewPersonAreaActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("新人福利：土鸡蛋10枚", name(lv));

        View row = lv.getAdapter().getView(0, null, lv);
        lv.performItemClick(row, 0, 0);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", next.getStringExtra("goods_id"));
        assertEquals("0", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("can_buy"));

        click(a, R.id.tv_hehuoren);
        waitFor(() -> "合伙人福利：洗衣液".equals(name(lv)));
        // partner welfare: a user without the shop package cannot buy it
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("0", nextStarted().getStringExtra("can_buy"));

        click(a, R.id.tv_register);
        waitFor(() -> "新人福利：土鸡蛋10枚".equals(name(lv)));
        Pull.down((SmartRefreshLayout) a.findViewById(R.id.ref));
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }
}
