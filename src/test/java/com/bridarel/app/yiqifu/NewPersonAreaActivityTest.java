/*
 * Checks the welfare area screen, whose single list switches between newcomer and partner goods
 * when either tab label is tapped. Its rows open the goods detail with a can_buy flag set per
 * user. The second test makes the list request fail and checks what stays on screen and what a tap
 * then opens.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;

public class NewPersonAreaActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    private static String name(ListView lv) {
        return text(row(lv, 0), R.id.tv_name);
    }

    @Test
    public void bothWelfareTabsListTheirGoodsAndARowOpensTheGoodsDetail() {
        // User 2 lacks the shop package, which matters for the partner tab below.
        login("13800000002", "123456");
        NewPersonAreaActivity a = open(NewPersonAreaActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("新人福利：土鸡蛋10枚", name(lv));

        View row = row(lv, 0);
        lv.performItemClick(row, 0, 0);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", next.getStringExtra("goods_id"));
        assertEquals("0", next.getStringExtra("type"));
        // can_buy 1 lets this user buy the newcomer goods.
        assertEquals("1", next.getStringExtra("can_buy"));

        click(a, R.id.tv_hehuoren);
        waitFor(() -> "合伙人福利：洗衣液".equals(name(lv)));
        // partner welfare: a user without the shop package cannot buy it
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals("0", nextStarted().getStringExtra("can_buy"));

        click(a, R.id.tv_register);
        waitFor(() -> "新人福利：土鸡蛋10枚".equals(name(lv)));
        // A pull reloads whichever tab is current, here the newcomer tab.
        pull((SmartRefreshLayout) a.findViewById(R.id.ref));
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }

    @Test
    public void aRowTappedAfterAFailedReloadStillOpensItsGoods() {
        login("13800000002", "123456");
        NewPersonAreaActivity a = open(NewPersonAreaActivity.class, null);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // From here the new_member endpoint fails, and the partner tab switch goes through it too.
        ServerAnswers.fail("/api/goods/new_member");
        click(a, R.id.tv_hehuoren);
        settle();
        lv.performItemClick(row(lv, 0), 0, 0);
        // The failed switch leaves the previous goods in the list, and a tap still opens them.
        assertEquals("401", nextStarted().getStringExtra("goods_id"));

        // a failed pull shows no row the list no longer has
        pull((SmartRefreshLayout) a.findViewById(R.id.ref));
        settle();
        assertEquals(0, lv.getChildCount());
    }
}
