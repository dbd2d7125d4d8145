/*
 * Tests CartModelListAdapter on a bare host activity with one cart row parsed from JSON. The
 * checkbox updates both the model and the check callback. The stepper's + (child 2) and - (child
 * 0) send cart requests, change goods_num and call doSetcrease. The test logs in first, since
 * those requests run for a user.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bridarel.app.yiqifu.adapter.CartModelListAdapter;
import com.bridarel.app.yiqifu.model.CartModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CartModelListAdapterTest extends AppTestBase {

    @Test
    public void rowChecksAndItsStepperAddsToAndTakesFromTheCart() {
        login("13800000003", "abc123");
        Activity host = Robolectric.setupActivity(Activity.class);
        List<CartModel> rows = new ArrayList<>();
        // The row starts with a quantity of 2.
        rows.add(new Gson().fromJson("{\"goods_id\":\"105\",\"goods_name\":\"竹纤维抽纸 24包\",\"goods_thumb\":\"\",\"money\":\"45.90\",\"goods_num\":2}", CartModel.class));
        CartModelListAdapter adapter = new CartModelListAdapter(host, rows);
        final boolean[] checked = {false};
        final int[] changed = {0};
        adapter.setCheckInterface((position, isChecked) -> checked[0] = isChecked);
        adapter.setModifyCountInterface(new CartModelListAdapter.ModifyCountInterface() {
            public void doIncrease(int p, View v, boolean c) { }
            public void doDecrease(int p, View v, boolean c) { }
            public void doSetcrease(int p, View v, boolean c) { changed[0]++; }
            public void childDelete(int p) { }
        });
        ViewGroup parent = new LinearLayout(host);

        View row = adapter.getView(0, null, parent);
        assertEquals("¥45.90", text(row, R.id.tv_money));
        CheckBox box = row.findViewById(R.id.cb_1);
        box.performClick();
        assertTrue(checked[0]);
        assertTrue(rows.get(0).isChoosed());

        ViewGroup stepper = row.findViewById(R.id.add_sub_position);
        stepper.getChildAt(2).performClick();   // +
        waitFor(() -> "已加入购物车".equals(lastToast()));
        // One + tap moves goods_num from 2 to 4.
        assertEquals(4, rows.get(0).getGoods_num());

        row = adapter.getView(0, null, parent);   // the host rebinds the row after doSetcrease
        ((ViewGroup) row.findViewById(R.id.add_sub_position)).getChildAt(0).performClick();   // -
        waitFor(() -> "已从购物车移除".equals(lastToast()));
        assertEquals(2, rows.get(0).getGoods_num());
        // One doSetcrease for the + and one for the -.
        assertEquals(2, changed[0]);
        // The rebuilt row still shows the check made at 814.
        assertTrue(((CheckBox) row.findViewById(R.id.cb_1)).isChecked());

        // This row was bound while goods_num was 4. After + + - the model ends at 4, as asserted
        // below.
        stepper = row.findViewById(R.id.add_sub_position);   // bound at 4: + + - without a rebind
        stepper.getChildAt(2).performClick();
        stepper.getChildAt(2).performClick();
        // Lets both + requests come back before the - is tapped.
        settle();
        stepper.getChildAt(0).performClick();
        waitFor(() -> "已减少".equals(lastToast()));
        assertEquals(4, rows.get(0).getGoods_num());
    }
}
