/*
 * Covers the payment end screens. The WeChat callback activity is fed PayResp objects with chosen
 * error codes. Code 0 closes the goods detail and order screens through a broadcast and opens the
 * orders, while -2 and -1 show a toast and open the orders too. PayResultActivity reads a result
 * flag from a nested bundle. The two web pay screens get the relative pay path that
 * OrderModelListAdapter builds and are checked on how they handle links passed to their
 * WebViewClient.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.bridarel.app.yiqifu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WXPayEntryActivity, PayResultActivity, PayDetailWapActivity and PayWechatDetailWapActivity. */
public class PayScreensTest extends AppTestBase {

    private static PayResp resp(int errCode) {
        PayResp r = new PayResp();
        r.errCode = errCode;
        return r;
    }

    @Test
    public void paidResultClosesTheDetailAndOrderScreensAndOpensTheOrders() {
        login("13800000003", "abc123");
        Bundle goods = new Bundle();   // a type "0" goods detail, the kind a goods set (GoodsSecActivtiy) opens
        goods.putString("goods_id", "101");
        goods.putString("type", "0");
        goods.putString("isShare", "0");
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, goods);
        Bundle o = new Bundle();
        o.putString("good_id", "101");
        o.putString("buy_num", "1");
        GoodsOrderActivity order = open(GoodsOrderActivity.class, o);
        prefs.edit().putString("buy_type", "goods").commit();
        // Discards the intents started during setup, so nextStarted returns the callback's own.
        dropStarted();

        WXPayEntryActivity entry = open(WXPayEntryActivity.class, null);
        // errCode 0 is a successful payment.
        entry.onResp(resp(0));
        idle();
        assertEquals(MyOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
        assertTrue(order.isFinishing());   // the callback broadcast reached it
        assertTrue(entry.isFinishing());
        // The last broadcast sent carries the callback action that the order screen reacts to.
        assertEquals("com.zjg.app.zjzs.activity.action.callback",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void cancelledAndFailedResultsToastAndOpenTheOrders() {
        prefs.edit().putString("buy_type", "goods").commit();
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, null);
        entry.onResp(resp(-2));
        assertEquals("取消支付", lastToast());
        assertEquals(MyOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        WXPayEntryActivity failed = open(WXPayEntryActivity.class, null);
        failed.onResp(resp(-1));
        // The failure toast ends with the error code, here -1.
        assertEquals("支付失败-1", lastToast());
        assertEquals(MyOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payResultShowsPaidOrNotAndLeadsToTheOrders() {
        Bundle paid = new Bundle();
        paid.putInt("result", 0);
        // result 0 shows the paid text and 1 the failed text.
        PayResultActivity a = open(PayResultActivity.class, bundleOf(paid));
        assertEquals("支付成功", text(a, R.id.tv_result));
        click(a, R.id.tv_order);
        assertEquals(MyOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        Bundle unpaid = new Bundle();
        unpaid.putInt("result", 1);
        PayResultActivity b = open(PayResultActivity.class, bundleOf(unpaid));
        assertEquals("支付失败", text(b, R.id.tv_result));
    }

    /**
     * The result screen reads its flags from a bundle nested under the key bundle.
     */
    private static Bundle bundleOf(Bundle inner) {
        Bundle b = new Bundle();
        b.putBundle("bundle", inner);
        return b;
    }

    private Bundle payPage(String orderId) {
        Bundle b = new Bundle();   // as OrderModelListAdapter opens the pay screens
        b.putString("wap_title", "立即支付");
        // The token falls back to 0 when none is stored.
        b.putString("wap_url", "/api/order/pay?token=" + prefs.getString("token", "0") + "&order_id=" + orderId);
        return b;
    }

    @Test
    public void unpaidOrderPagesHandAlipayToItsAppAndWechatToTheServer() {
        login("13800000001", "123456");
        String base = app.getString(R.string.new_url);
        PayDetailWapActivity ali = open(PayDetailWapActivity.class, payPage("1"));
        assertEquals("立即支付", text(ali, R.id.title_textview));
        WebView wv = ali.findViewById(R.id.wv);
        // The screen loads the relative path on the app's server base.
        assertEquals(base + "/api/order/pay?token=" + prefs.getString("token", "") + "&order_id=1", shadowOf(wv).getLastLoadedUrl());
        String alipays = "alipays://platformapi/startapp?appId=20000067&url=x";
        // An alipays link is taken away from the WebView, which returns true, and is handed to the
        // system as a view intent.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, alipays));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(alipays), view.getData());

        // order 2 is already paid: the server refuses the WeChat pay step
        PayWechatDetailWapActivity wx = open(PayWechatDetailWapActivity.class, payPage("2"));
        WebView wxv = wx.findViewById(R.id.wv);
        // The WeChat screen intercepts the submit link, makes the request itself and stores
        // buy_type goods along the way.
        assertTrue(shadowOf(wxv).getWebViewClient().shouldOverrideUrlLoading(wxv,
                base + "/index/order/submit?order_id=2&userid=1&paytype=wechat"));
        assertEquals("goods", prefs.getString("buy_type", ""));
        waitFor(() -> "订单不存在或不是待支付订单".equals(lastToast()));
    }
}
