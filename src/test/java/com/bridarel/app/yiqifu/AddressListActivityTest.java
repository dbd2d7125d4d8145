/*
 * Robolectric tests that drive the address list and the add/edit screen against the backend
 * started by AppTestBase. A test that needs a user first signs in through login with a seed
 * account. It then opens the list with a "type" extra, reads rows straight from the adapter, and
 * feeds each add or edit result back to the list by hand.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** AddressListActivity with AddressModelListAdapter, and AddressAddActivity. */
public class AddressListActivityTest extends AppTestBase {

    /**
     * The order test passes "1", where a row tap returns the chosen address; the others pass "0",
     * where the rows show edit and delete.
     */
    private static AddressListActivity list(String type) {
        Bundle b = new Bundle();
        b.putString("type", type);
        return open(AddressListActivity.class, b);
    }

    private static ListAdapter rows(AddressListActivity a) {
        return ((ListView) a.findViewById(R.id.news_list)).getAdapter();
    }

    /**
     * Builds the row from the adapter, so it works even when the ListView has laid out no
     * children.
     */
    private static View row(AddressListActivity a, int position) {
        return row((ListView) a.findViewById(R.id.news_list), position);
    }

    /** Opens the region picker (assets/area.json) and confirms its first province, city and district. */
    private static void pickFirstRegion(AddressAddActivity add) {
        // The tap is repeated on each poll until a dialog shows. The confirm tap then keeps the
        // first entry of each column, which the add test expects as 北京市北京市东城区.
        waitFor(() -> {
            add.findViewById(R.id.user_info_aera_lay).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        dialogText("确定").performClick();
    }

    /** Lets the one-second guard of the save button pass before the next tap. */
    private static void later() {
        // Moves both the looper's clock and the wall clock by 1100 ms, just over one second,
        // whichever clock the guard reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void orderPicksAnAddressFromTheList() {
        login("13800000001", "123456");
        AddressListActivity a = list("1");
        waitFor(() -> rows(a) != null);
        ListView lv = a.findViewById(R.id.news_list);
        pull(a.findViewById(R.id.ref));   // the list is laid out again while the reload is out
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        // While the reload is outstanding the relaid list has no rows.
        assertEquals(0, lv.getChildCount());
        waitFor(() -> rows(a).getCount() > 0);
        assertEquals("收货人：张三", text(row(a, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.tv_moren).getVisibility());
        // Tapping the first row finishes the screen with result code 0 and the row's id and full
        // address as extras.
        lv.performItemClick(lv, 0, 0);
        assertEquals(0, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("address_id"));
        assertEquals("广东省深圳市南山区科技园路1号", shadowOf(a).getResultIntent().getStringExtra("address"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void addEditAndDeleteAnAddressTheLastOneIsKept() {
        login("13800000003", "abc123");
        AddressListActivity a = list("0");
        // This account starts with exactly one address, so deleting it is refused with a toast and
        // no dialog.
        waitFor(() -> rows(a) != null && rows(a).getCount() == 1);
        row(a, 0).findViewById(R.id.rl_del).performClick();
        assertEquals("收货地址不能为空，至少为一条。", lastToast());

        click(a, R.id.rl_Addr_add);
        // Robolectric does not launch the add screen itself, so the test opens it with the same
        // extras and later returns the result with receiveResult.
        Intent addIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressAddActivity.class.getName(), addIntent.getComponent().getClassName());
        AddressAddActivity add = open(AddressAddActivity.class, addIntent.getExtras());
        type(add, R.id.user_info_name, "赵六");
        type(add, R.id.user_info_nick, "13800000009");
        pickFirstRegion(add);
        assertEquals("北京市北京市东城区", text(add.getWindow().getDecorView(), R.id.user_info_aera));
        type(add, R.id.edit_discuz_content, "人民路8号3#楼");
        click(add, R.id.rl_button);
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());
        // Returning a result makes the list load again, after which two rows are expected.
        shadowOf(a).receiveResult(addIntent, 0, new Intent());
        waitFor(() -> rows(a) != null && rows(a).getCount() == 2);
        // The address line joins the picked region with the typed street.
        assertEquals("收货地址：北京市北京市东城区人民路8号3#楼", text(row(a, 1), R.id.tv_address));

        row(a, 1).findViewById(R.id.rl_bianji).performClick();
        Intent editIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        AddressAddActivity edit = open(AddressAddActivity.class, editIntent.getExtras());
        // The edit intent's extras switch the title and prefill the stored name.
        assertEquals("编辑收货地址", text(edit.getWindow().getDecorView(), R.id.title_textview));
        assertEquals("赵六", text(edit.getWindow().getDecorView(), R.id.user_info_name));
        type(edit, R.id.user_info_name, "赵七");
        click(edit, R.id.rl_button);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        shadowOf(a).receiveResult(editIntent, 0, new Intent());
        waitFor(() -> rows(a) != null && rows(a).getCount() == 2 && "收货人：赵七".equals(text(row(a, 1), R.id.tv_name)));

        row(a, 1).findViewById(R.id.rl_del).performClick();
        // Delete asks for confirmation; its positive button sends the request, leaving one row
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals(1, rows(a).getCount());
    }

    @Test
    public void emptyFieldsAreRefusedAndTheListNeedsALogin() {
        // With no login and no extras, each save tap toasts only the first failing check: name,
        // then phone format, then province.
        AddressAddActivity add = open(AddressAddActivity.class, new Bundle());
        assertEquals("填写收货地址", text(add.getWindow().getDecorView(), R.id.title_textview));
        click(add, R.id.rl_button);
        assertEquals("姓名不能为空", lastToast());
        type(add, R.id.user_info_name, "赵六");
        // Seven digits fail the phone check, and the eleven at 360 pass it.
        type(add, R.id.user_info_nick, "1380000");
        later();
        click(add, R.id.rl_button);
        assertEquals("手机号格式不正确", lastToast());
        type(add, R.id.user_info_nick, "13800000009");
        later();
        click(add, R.id.rl_button);
        assertEquals("省不能为空", lastToast());

        // The empty-state layout shows when the list request is refused.
        AddressListActivity a = list("0");   // nobody logged in: the server answers code "0"
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_defaut_empty).getVisibility());
    }
}
