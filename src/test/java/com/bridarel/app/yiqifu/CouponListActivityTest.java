/*
 * Drives the coupon list in its two modes, "order" and "mine", after a login. It checks each
 * coupon's status image, which rows can be picked, and what the screen hands back. In "order"
 * mode, a usable coupon or the top-right control sets result code 1 with a coupon_id and finishes
 * the screen. In "mine" mode a tap leaves the screen open, and a pull reload empties the list
 * until the answer arrives.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bridarel.app.yiqifu.model.CouponBean;

import org.junit.Test;

public class CouponListActivityTest extends AppTestBase {

    private static CouponListActivity coupons(String type, String money) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("money", money);
        return open(CouponListActivity.class, b);
    }

    /**
     * Looks a coupon up by its bean id rather than by position, so the checks hold whatever order
     * the server sends; fails the test when the id is absent.
     */
    private static int position(ListView lv, String id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (id.equals(((CouponBean.DataBean) lv.getAdapter().getItem(i)).getId())) return i;
        }
        throw new AssertionError("no coupon " + id);
    }

    /**
     * Builds the coupon's row fresh from the adapter and returns the resource its status image was
     * created from, which is what tells the four states apart.
     */
    private static int look(ListView lv, String id) {
        View row = lv.getAdapter().getView(position(lv, id), null, lv);
        return shadowOf(row.findViewById(R.id.iv_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void orderModeReturnsAUsableCouponRefusesOthersAndCanUseNone() {
        login("13800000001", "123456");
        CouponListActivity a = coupons("order", "100");
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        // With an order total of 100, coupon 1 gets the unuse image and coupon 2 the no_use image;
        // coupons 3 and 4 get the used and end images.
        assertEquals(R.mipmap.img_coupon_unuse, look(lv, "1"));
        assertEquals(R.mipmap.img_coupon_no_use, look(lv, "2"));
        assertEquals(R.mipmap.img_coupon_used, look(lv, "3"));
        assertEquals(R.mipmap.img_coupon_end, look(lv, "4"));

        // Picking coupon 2 only toasts; the screen stays open, so nothing was returned.
        lv.performItemClick(lv, position(lv, "2"), 0);
        assertEquals("不可用", lastToast());
        assertFalse(a.isFinishing());
        lv.performItemClick(lv, position(lv, "1"), 0);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("coupon_id"));
        assertTrue(a.isFinishing());

        // A fresh screen is needed, because the first one finished when coupon 1 was picked.
        CouponListActivity none = coupons("order", "100");
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_right).getVisibility());
        // The right control picks no coupon and returns "0" as the coupon_id, with the same result
        // code 1 as a real pick.
        click(none, R.id.rl_right);
        assertEquals(1, shadowOf(none).getResultCode());
        assertEquals("0", shadowOf(none).getResultIntent().getStringExtra("coupon_id"));
    }

    @Test
    public void mineModeOnlyListsTheCoupons() {
        login("13800000001", "123456");
        CouponListActivity a = coupons("mine", "");
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(View.GONE, a.findViewById(R.id.rl_right).getVisibility());
        lv.performItemClick(lv, position(lv, "1"), 0);
        assertFalse(a.isFinishing());

        pull(a.findViewById(R.id.ref));   // the list is laid out again while the reload is out
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        // No rows appear on a re-layout made while the reload is pending, so the list shows
        // nothing stale; once the answer is in, the count goes back to 4.
        assertEquals(0, lv.getChildCount());
        waitFor(() -> lv.getAdapter().getCount() == 4);
    }
}
