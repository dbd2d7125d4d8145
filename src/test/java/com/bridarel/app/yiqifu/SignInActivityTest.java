/*
 * Robolectric tests for the check-in screen, the points detail list and the credit exchange list
 * work the views and the fields the activities expose, then check toasts, scores and started
 * intents. pick operates the picker dialog that the points detail opens: it collects every view in
 * the dialog depth first, turns its NumberPickers in tree order and taps 确定. Score checks are made
 * relative to the score first read from the screen, so they do not depend on the seed's value.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** SignInActivity (check-in, missions, points shop), JifenDetailActivity and CreditChangeActivity. */
public class SignInActivityTest extends AppTestBase {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Adds views parent first, then each child subtree in order, so pick sees wheels in layout
     * order.
     */
    private static void views(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Turns the wheels of the picker dialog now shown to the given indexes, then taps 确定. */
    private static void pick(int... indexes) {
        // Wheels beyond the given indexes keep their values.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        views(dialog.getWindow().getDecorView(), all);
        int wheel = 0;
        for (View v : all) {
            if (v instanceof NumberPicker && wheel < indexes.length) {
                NumberPicker p = (NumberPicker) v;
                int old = p.getValue();
                p.setValue(indexes[wheel++]);
                // setValue does not call the change listener, so the listener is invoked by hand
                // with the old and new values, as a user scroll would.
                shadowOf(p).getOnValueChangeListener().onValueChange(p, old, p.getValue());
            }
        }
        for (View v : all) {
            // Every TextView reading 确定 is clicked, not only the first one found.
            if (v instanceof TextView && "确定".equals(text(v))) {
                v.performClick();
            }
        }
    }

    @Test
    public void checkInClaimTheMissionAndOpenTheShopAndTheDetail() {
        login("13800000001", "123456");
        SignInActivity sign = open(SignInActivity.class, null);
        // Both the status text and the two gift rows come from the server, so the test waits for
        // both.
        waitFor(() -> "今日尚未签到".equals(text(sign.tvLianxu)) && sign.llScoreGift.getChildCount() == 2);
        int score = Integer.parseInt(text(sign.tvScore));
        TextView claimSign = sign.llMission.getChildAt(0).findViewById(R.id.tv_get);
        assertEquals("未完成", text(claimSign));
        assertFalse(claimSign.isEnabled());

        // Checking in adds 5 points and makes the first mission's button claimable.
        sign.rlSignIn.performClick();
        waitFor(() -> text(sign.tvLianxu).startsWith("已签到3天"));
        assertEquals("签到成功", lastToast());
        assertEquals(String.valueOf(score + 5), text(sign.tvScore));
        TextView claim = sign.llMission.getChildAt(0).findViewById(R.id.tv_get);
        assertEquals("领  取", text(claim));
        // Claiming adds another 5, so the score is now the starting score plus 10.
        claim.performClick();
        waitFor(() -> "已完成".equals(text(sign.llMission.getChildAt(0).findViewById(R.id.tv_get))));
        assertEquals("领取成功，获得5积分", lastToast());
        assertEquals(String.valueOf(score + 10), text(sign.tvScore));
        // A second check-in on the same day is refused with a toast.
        sign.rlSignIn.performClick();
        assertEquals("您今日已签到", lastToast());

        sign.llScoreGift.getChildAt(0).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class, classOf(goods));
        assertEquals("2", goods.getStringExtra("type"));
        assertEquals("301", goods.getStringExtra("goods_id"));
        sign.tvScore.performClick();
        Intent detail = nextStarted();
        assertEquals(JifenDetailActivity.class, classOf(detail));
        // The score reaches the detail screen as an int extra and equals the updated total.
        assertEquals(score + 10, detail.getIntExtra("score", 0));
    }

    @Test
    public void pointsDetailFiltersByMonthAndTypeAndOpensTheExchangeOrder() {
        login("13800000001", "123456");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("score", 120);
        JifenDetailActivity jifen = open(JifenDetailActivity.class, extras);
        ListView lv = jifen.lv;
        waitFor(() -> lv.getAdapter() != null);
        View header = row(lv, 0);
        assertEquals("120", text(header.findViewById(R.id.tv_score)));
        assertEquals("全部", text(header.findViewById(R.id.tv_type)));

        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_MONTH, -40);   // the month of the seed's 商品兑换 record
        header.findViewById(R.id.rl_date).performClick();
        // The year wheel is counted from 2018 and months from 0; for a date in March 2025 this is
        // pick(7, 2) and the label reads 2025年03月.
        pick(then.get(Calendar.YEAR) - 2018, then.get(Calendar.MONTH));
        assertEquals(String.format("%d年%02d月", then.get(Calendar.YEAR), then.get(Calendar.MONTH) + 1),
                text(header.findViewById(R.id.tv_date)));
        waitFor(() -> lv.getAdapter().getCount() == 2);   // the header and the month's one record
        header.findViewById(R.id.tv_type).performClick();
        // Index 5 of the type wheel is this type.
        pick(5);   // 兑换商品
        assertEquals("兑换商品", text(header.findViewById(R.id.tv_type)));
        settle();
        // Filtering by type keeps the same single record, so the list still has the header plus
        // one row.
        assertEquals(2, lv.getAdapter().getCount());
        View row = row(lv, 1);
        assertEquals("商品兑换", text(row.findViewById(R.id.tv_type)));
        assertEquals("-30", text(row.findViewById(R.id.tv_score)));
        // Position 1 is the first record below the header; it opens its exchange order.
        lv.performItemClick(row, 1, 0);
        Intent order = nextStarted();
        assertEquals(MyOrderDetailActivity.class, classOf(order));
        assertEquals("4", order.getStringExtra("order_id"));
    }

    @Test
    public void refusedTokenIsTold() {
        // A token the server refuses makes the screen show the login toast and build no missions.
        prefs.edit().putString("token", "expired").commit();
        SignInActivity sign = open(SignInActivity.class, null);
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals(0, sign.llMission.getChildCount());
    }

    @Test
    public void creditChangeShowsItsThreeRows() {
        CreditChangeActivity credit = open(CreditChangeActivity.class, null);
        RecyclerView list = credit.findViewById(R.id.rlc_jifenList);
        // The three rows are present as soon as the screen opens, while settle lets the list lay
        // them out before view holders are read.
        assertEquals(3, list.getAdapter().getItemCount());
        settle();
        assertEquals("优惠券兑换", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_jifenText)));
        assertEquals("礼品兑换，尽请期待", text(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_jifenText)));
    }
}
