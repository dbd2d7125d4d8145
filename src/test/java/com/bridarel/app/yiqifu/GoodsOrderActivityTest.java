/*
 * Covers the goods set screen and the order page it leads to. The set screen lists its goods,
 * opens one in the detail screen and buys the whole set by joining ids and counts with commas. The
 * order page is a web view whose console calls open the address and coupon pickers; each picker
 * result reloads the page with the picked id. Payment links caught by the web client start the
 * Alipay or WeChat flow, and WeChat needs an address.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bridarel.app.yiqifu.model.IndexImgBean;
import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Proxy;

/** GoodsSecActivtiy (a set of goods) and GoodsOrderActivity (the order page and its payment). */
public class GoodsOrderActivityTest extends AppTestBase {

    /**
     * Opens the order page as the detail and set screens do, with comma-joined lists for a set.
     */
    private GoodsOrderActivity order(String goodsId, String num) {
        Bundle b = new Bundle();
        b.putString("good_id", goodsId);
        b.putString("buy_num", num);
        return open(GoodsOrderActivity.class, b);
    }

    /**
     * The order page is checked only through the last address its web view loaded.
     */
    private static String loaded(GoodsOrderActivity a) {
        return shadowOf(a.mWebView).getLastLoadedUrl();
    }

    @Test
    public void goodsSetShowsItsGoodsOpensOneAndOrdersTheWholeSet() {
        login("13800000003", "abc123");
        Bundle b = new Bundle();   // as MineFragment opens it for a recommended set
        b.putString("category_id", "1");
        b.putString("title", "今日爆款");
        b.putString("slogan", "套装");
        b.putString("money", "227.90");
        b.putString("guige", "套");
        b.putString("isShare", "1");
        // The set screen reads shareModel as a serializable extra, so a bean is built from JSON
        // here.
        b.putSerializable("shareModel", new Gson().fromJson("{\"img\":\"x\",\"url\":\"y\"}", IndexImgBean.DataBean.class));
        GoodsSecActivtiy set = open(GoodsSecActivtiy.class, b);
        LinearLayout content = set.findViewById(R.id.ll_content);
        // The set's goods are added as two child rows once the category answer arrives.
        waitFor(() -> content.getChildCount() == 2);
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_goodsShare).getVisibility());

        content.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("goods_id"));
        assertEquals("0", detail.getStringExtra("type"));
        // The detail screen is opened with exactly the extras the set handed over.
        GoodsDetailActivity shown = open(GoodsDetailActivity.class, detail.getExtras());
        waitFor(() -> shown.getSupportFragmentManager().getFragments().size() > 0
                && "有机五常大米 5kg".equals(((android.widget.TextView) shown.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.tv_name)).getText().toString()));
        click(shown, R.id.iv_buy);   // price, postage, stock and count came with the hand-over
        View sheet = sheet(shown);
        // The sheet total for one unit of 101 is 59.90, with postage "包邮" adding nothing.
        assertEquals("¥59.90", text(sheet, R.id.tv_zongjia));
        sheet.findViewById(R.id.rl_1).performClick();
        Intent one = nextStarted();
        assertEquals(GoodsOrderActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("101", one.getStringExtra("good_id"));
        assertEquals("1", one.getStringExtra("buy_num"));

        // Buying the set starts one order for all of its goods.
        click(set, R.id.iv_buy);
        Intent buy = nextStarted();
        assertEquals(GoodsOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Ids and counts are comma-joined in the same order, one count per goods.
        assertEquals("101,102", buy.getStringExtra("good_id"));
        assertEquals("1,1", buy.getStringExtra("buy_num"));

        // The user with phone 13800000003 is userid 3 in the order address, and the page is always
        // asked with other=notest.
        GoodsOrderActivity a = order(buy.getStringExtra("good_id"), buy.getStringExtra("buy_num"));
        assertEquals(app.getString(R.string.new_url) + "/index/order/index?goods_id=101,102&userid=3&goods_num=1,1&other=notest", loaded(a));

        b.putString("isShare", "0");
        GoodsSecActivtiy noShare = open(GoodsSecActivtiy.class, b);
        assertEquals(View.GONE, noShare.findViewById(R.id.iv_goodsShare).getVisibility());
    }

    @Test
    public void pagePicksAnAddressAndACouponAndReloadsWithThem() {
        login("13800000003", "abc123");
        GoodsOrderActivity a = order("101", "2");
        assertEquals(app.getString(R.string.new_url) + "/index/order/index?goods_id=101&userid=3&goods_num=2&other=notest", loaded(a));

        // The address request starts the address list for a result, with type "1".
        a.log("address");   // the page's address box calls console.log
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("type"));
        // An address result reloads the page with address_id and an empty coupon_id.
        shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("address_id", "3"));
        assertTrue(loaded(a), loaded(a).contains("&goods_num=2&other=notest&address_id=3&coupon_id="));

        // The number after the prefix in the info message becomes the money extra for the coupon
        // list, here 119.80.
        a.info("总金额119.80");   // the page's coupon box calls console.info
        Intent coupons = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("119.80", coupons.getStringExtra("money"));
        assertEquals("order", coupons.getStringExtra("type"));
        // The coupon result, with result code 1 as the coupon list sets it, fills coupon_id,
        // keeping the address already picked.
        shadowOf(a).receiveResult(coupons, 1, new Intent().putExtra("coupon_id", "0"));
        assertTrue(loaded(a), loaded(a).endsWith("&address_id=3&coupon_id=0"));

        // a picture of the page that fails to load leaves the page shown
        WebViewClient client = shadowOf(a.mWebView).getWebViewClient();
        // Every call on this request answers false, so it reports itself as not the main frame.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);   // not the page itself
        // A failed sub-resource must not hide the page.
        client.onReceivedError(a.mWebView, picture, null);
        assertEquals(View.VISIBLE, a.mWebView.getVisibility());
        // a link to another site is not opened: the console bridge stays with the app's own pages
        assertTrue(client.shouldOverrideUrlLoading(a.mWebView, "http://www.example.com/"));
        // Refusing the foreign link did not reload the order page.
        assertTrue(loaded(a), loaded(a).endsWith("&address_id=3&coupon_id=0"));
    }

    @Test
    public void alipayAnswersUnpaidAndWechatIsHandedToTheWechatApi() {
        login("13800000003", "abc123");
        GoodsOrderActivity a = order("101", "1");
        WebView wv = a.mWebView;
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // The submit address the page would open, with a paytype appended per case.
        String submit = app.getString(R.string.new_url) + "/index/order/submit?goods_id=101&userid=3&goods_num=1&address_id=3&coupon_id=";

        // The web client takes over the submit link for Alipay; an unpaid answer gives the cancel
        // toast and the page stays.
        assertTrue(client.shouldOverrideUrlLoading(wv, submit + "&paytype=alipay"));
        waitFor(() -> "您取消了支付".equals(lastToast()));
        assertTrue(!a.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(wv, submit + "&paytype=wechat"));
        // buy_type "goods" is stored before WeChat is called, so the payment result can later be
        // matched to a goods order.
        assertEquals("goods", prefs.getString("buy_type", ""));
        waitFor(a::isFinishing);   // PayReq went to msgApi (no WeChat app here), the screen closes
    }

    @Test
    public void wechatPayIsRefusedWithoutAnAddress() {
        login("13800000002", "123456");
        GoodsOrderActivity a = order("101", "1");
        WebView wv = a.mWebView;
        // User 2 has no address, so address_id is empty and the server refuses the WeChat order.
        String submit = app.getString(R.string.new_url) + "/index/order/submit?goods_id=101&userid=2&goods_num=1&address_id=&coupon_id=&paytype=wechat";
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, submit));
        waitFor(() -> "您尚未添加地址或未知原因支付失败".equals(lastToast()));
        assertTrue(!a.isFinishing());
    }
}
