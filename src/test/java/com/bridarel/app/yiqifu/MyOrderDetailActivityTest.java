/*
 * Opens MyOrderDetailActivity with an order_id for several orders and checks the fields it fills.
 * Cases covered: a shipped cash order, an order paid with points, an unpaid order, another user's
 * order, and a request that fails. The logistics row starts VirtualActivity with the same extras,
 * which lists the tracking steps newest first. The last test reads an order's goods straight from
 * the server with the stored token and checks OrderGoodsLVAdapter on its own.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridarel.app.yiqifu.adapter.OrderGoodsLVAdapter;
import com.bridarel.app.yiqifu.model.Goods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** MyOrderDetailActivity, the logistics screen VirtualActivity it opens, and OrderGoodsLVAdapter. */
public class MyOrderDetailActivityTest extends AppTestBase {

    @After
    public void stop() {
        ServerAnswers.clear();
    }

    /**
     * Both screens read the order from the order_id extra.
     */
    private static Bundle order(String id) {
        Bundle b = new Bundle();
        b.putString("order_id", id);
        return b;
    }

    @Test
    public void shippedOrderShowsItsDetailAndLogisticsOpensTheTracking() {
        login("13800000001", "123456");
        MyOrderDetailActivity d = open(MyOrderDetailActivity.class, order("2"));
        // The goods row appears once the detail answer is in, so it marks when the other fields
        // are ready.
        waitFor(() -> ((LinearLayout) d.findViewById(R.id.ll_goods)).getChildCount() == 1);
        assertEquals("顺丰速运SF1234567890", text(d, R.id.tv_post));
        assertEquals("收货人：张三", text(d, R.id.tv_address_name));
        assertEquals("¥8.00", text(d, R.id.tv_post_price));
        assertEquals("价格合计", text(d, R.id.tv_heji));
        // The total shown includes the ¥8.00 postage.
        assertEquals("¥86.00", text(d, R.id.tv_allprice));
        assertEquals("微信", text(d, R.id.tv_pay_type));
        assertTrue(text(d, R.id.tv_order_number).startsWith("订单编号："));
        View goods = ((LinearLayout) d.findViewById(R.id.ll_goods)).getChildAt(0);
        assertEquals("宁夏枸杞 500g", text(goods, R.id.tv_1));
        assertEquals("×2", text(goods, R.id.tv_5));

        d.findViewById(R.id.rl_wuliu).performClick();
        Intent next = nextStarted();
        assertEquals(VirtualActivity.class.getName(), next.getComponent().getClassName());

        // Reuses the intent's extras, so VirtualActivity gets the same order_id.
        VirtualActivity v = open(VirtualActivity.class, next.getExtras());
        LinearLayout steps = v.findViewById(R.id.ll_post_list);
        // The three tracking steps are added only when the logistics answer arrives.
        waitFor(() -> steps.getChildCount() == 3);
        assertEquals("快递公司：顺丰速运", text(v, R.id.tv_1));
        assertEquals("快递号 ：SF1234567890", text(v, R.id.tv_2));
        // newest step first
        assertEquals("派送中，快递员：刘师傅", text(steps.getChildAt(0), R.id.tv_2));
    }

    @Test
    public void pointsOrderUnpaidOrderAndAnotherUsersOrder() {
        login("13800000001", "123456");
        MyOrderDetailActivity d = open(MyOrderDetailActivity.class, order("4"));
        waitFor(() -> "已完成".equals(text(d, R.id.tv_states)));
        // A points order labels the total 积分合计 and shows points instead of a price.
        assertEquals("积分合计", text(d, R.id.tv_heji));
        assertEquals("30积分", text(d, R.id.tv_allprice));
        assertEquals("暂无物流信息", text(d, R.id.tv_post));

        MyOrderDetailActivity unpaid = open(MyOrderDetailActivity.class, order("1"));
        waitFor(() -> "未支付".equals(text(unpaid, R.id.tv_states)));
        // An unpaid order has no payment time and shows -- in its place.
        assertEquals("付款时间：--", text(unpaid, R.id.tv_order_date));
        assertEquals("支付宝", text(unpaid, R.id.tv_pay_type));

        // order 5 belongs to another user: the server refuses with code 0
        open(MyOrderDetailActivity.class, order("5"));
        waitFor(() -> "订单不存在".equals(lastToast()));

        // no courier yet: the tracking screen says so
        VirtualActivity v = open(VirtualActivity.class, order("1"));
        waitFor(() -> "快递公司：暂无".equals(text(v, R.id.tv_1)));
    }

    @Test
    public void aFailedRequestClosesTheProgressAndSaysSo() {
        login("13800000001", "123456");
        // Only this order request fails; the other requests are answered as usual.
        ServerAnswers.fail("/api/order/orderInfo");
        MyOrderDetailActivity d = open(MyOrderDetailActivity.class, order("2"));
        waitFor(() -> "网络异常，请稍后重试".equals(lastToast()));
        // A failed request must still close the progress dialog.
        assertFalse(d.progress_Dialog.isShowing());
    }

    @Test
    public void orderGoodsAdapterShowsAnOrdersGoodsRows() throws Exception {
        login("13800000001", "123456");
        // Builds the same order-info request the screen makes, using the server base URL and the
        // token stored at login.
        String url = app.getString(R.string.new_url) + "/api/order/orderInfo?token=" + prefs.getString("token", "") + "&order_id=3";
        String body;
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes needs Java 9 or later.
            body = new String(in.readAllBytes(), "UTF-8");
        }
        // Parses data.goods into a list of Goods with Gson; the TypeToken keeps the element type
        // for the generic list.
        List<Goods> goods = new Gson().fromJson(new JSONObject(body).getJSONObject("data").getJSONArray("goods").toString(),
                new TypeToken<List<Goods>>() { }.getType());
        MyOrderDetailActivity host = open(MyOrderDetailActivity.class, order("3"));
        // The list needs an activity as its context, so the test opens the order screen only to
        // host it.
        ListView lv = new ListView(host);
        lv.setAdapter(new OrderGoodsLVAdapter(host, goods));
        assertEquals(2, lv.getAdapter().getCount());
        View row = row(lv, 1);
        // Row 1 is the second of the order's two goods.
        assertEquals("竹纤维抽纸 24包", text(row, R.id.tv_1));
        assertEquals("¥45.90", text(row, R.id.tv_3));
        assertEquals("×1", text(row, R.id.tv_5));
    }
}
