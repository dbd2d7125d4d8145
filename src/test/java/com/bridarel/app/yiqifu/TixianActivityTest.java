/*
 * The tests log in seeded users and drive the withdrawal screen, whose "money" extra is the
 * balance it shows. They cover the fee text, the choice of payout way, the checks on the amount,
 * and a failed settings or submit request. The records screen is then opened from the started
 * intent or directly. The tests check the new row, pull to refresh, and check that a second
 * records screen does not change the rows of the first. The @After removes any failure installed
 * through ServerAnswers.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** TixianActivity (withdrawal) and TixianListActivity (withdrawal records). */
public class TixianActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /**
     * The balance goes in as a string extra, such as "20.00".
     */
    private TixianActivity openWithBalance(String money) {
        Bundle b = new Bundle();
        b.putString("money", money);
        TixianActivity screen = open(TixianActivity.class, b);
        TextView limits = screen.findViewById(R.id.tv_showContent);
        // The limits text comes from the withdraw settings answer, and the fee below needs that
        // answer's rate. Waiting here keeps typing from racing the answer.
        waitFor(() -> limits.getText().toString().contains("5000"));
        return screen;
    }

    @Test
    public void withdrawalIsKeptAndShowsInTheRecords() {
        login("13800000002", "123456");
        TixianActivity screen = openWithBalance("20.00");
        assertEquals("20.00", text(screen, R.id.tv_tixian_txt));
        assertEquals("1.每天提现金额上限为5000元,每次最小提现额度10元", text(screen, R.id.tv_showContent));
        // A lone dot is typed first, as an input the fee text must handle before a real amount
        // arrives.
        type(screen, R.id.et_ma, ".");
        type(screen, R.id.et_ma, "10");
        // The fee is 10 × 0.6% = 0.06.
        assertEquals("额外扣除¥0.06元服务费(费率0.6%)", text(screen, R.id.tv_shouxu));

        // Confirming the dialog without a change keeps its first choice.
        click(screen, R.id.rl_tixian_fangshi);
        dialogText("确定").performClick();
        assertEquals("微信", text(screen, R.id.tv_type));
        click(screen, R.id.rl_submit);
        waitFor(() -> "提现申请已提交，请等待审核".equals(lastToast()));

        // The records screen is built from the started intent, so any extras the withdrawal screen
        // put on it reach the list.
        click(screen, R.id.rl_tixian);
        Intent next = nextStarted();
        assertEquals(TixianListActivity.class.getName(), next.getComponent().getClassName());
        TixianListActivity list = Robolectric.buildActivity(TixianListActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.news_list);
        // The test waits for exactly one row, the withdrawal just submitted.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        assertEquals("10.00元", text(row, R.id.tv_price));
        assertEquals("手续费: 0.06元", text(row, R.id.tv_fee));
    }

    @Test
    public void emptyTooLittleAndTooMuchAreRefused() {
        login("13800000003", "abc123");
        TixianActivity screen = openWithBalance("0.00");
        // The checks run in this order: an empty amount, then 5 (below the minimum of 10), then 10
        // against a balance of 0.00.
        click(screen, R.id.rl_submit);
        waitFor(() -> "请输入正确的提现金额".equals(lastToast()));
        type(screen, R.id.et_ma, "5");
        click(screen, R.id.rl_submit);
        waitFor(() -> "每次最小提现额度10元".equals(lastToast()));
        type(screen, R.id.et_ma, "10");
        click(screen, R.id.rl_submit);
        waitFor(() -> "余额不足".equals(lastToast()));
    }

    @Test
    public void anAmountTypedWithoutTheRateAndAFailedRequestNeitherCrashNorBlock() {
        login("13800000002", "123456");
        // Without the settings answer no rate is known, yet typing an amount must not throw.
        ServerAnswers.fail("/api/user/withdraw_setting");
        Bundle b = new Bundle();
        b.putString("money", "20.00");
        TixianActivity screen = open(TixianActivity.class, b);
        settle();
        type(screen, R.id.et_ma, "10");

        // The submit request throws an IOException, so the failure path has to show its toast.
        ServerAnswers.fail("/api/user/withdraw");
        click(screen, R.id.rl_submit);
        waitFor(() -> "网络异常，请稍后重试".equals(lastToast()));
        // The progress dialog must be dismissed on failure too, or the screen would stay blocked.
        assertFalse(screen.progress_Dialog.isShowing());
    }

    @Test
    public void recordsListTheWithdrawalsOrShowTheEmptyView() {
        login("13800000001", "123456");
        TixianListActivity list = open(TixianListActivity.class, null);
        ListView lv = list.findViewById(R.id.news_list);
        // A pull to refresh must reload the list without leaving it empty.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 1);
        pull(list.findViewById(R.id.ref));
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 1);

        // a second records screen, after a new withdrawal, leaves the first one its own rows
        int shown = lv.getAdapter().getCount();
        // A new 10.00 withdrawal by the same user gives the second records screen one more row.
        TixianActivity screen = openWithBalance("356.50");
        type(screen, R.id.et_ma, "10");
        click(screen, R.id.rl_submit);
        waitFor(() -> "提现申请已提交，请等待审核".equals(lastToast()));
        ListView again = open(TixianListActivity.class, null).findViewById(R.id.news_list);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == shown + 1);
        // The first screen still shows its earlier count, so the two lists do not share rows.
        assertEquals(shown, lv.getAdapter().getCount());

        // This user has no withdrawals, so the empty view must show instead of the list.
        login("13800000003", "abc123");
        TixianListActivity none = open(TixianListActivity.class, null);
        waitFor(() -> none.findViewById(R.id.rl_defaut_empty).getVisibility() == View.VISIBLE);
    }
}
