/*
 * Checks the points-goods pages, which are WebViews loading server pages under the string resource
 * new_url, and the native confirm-order screen. The detail page's exit button starts the order
 * page with the goods id and a quantity of 1. The order page builds its URL from those extras and
 * the logged-in user id. It picks an address through AddressListActivity for result and reloads
 * with the chosen address_id appended. The test also checks which links the order page's WebView
 * client loads itself and which it refuses.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;

import java.lang.reflect.Proxy;

/** ScoreDetailActivity, ScoreOrderActivity (points goods and their order page) and SureOrderActivtiy. */
public class ScoreOrderActivityTest extends AppTestBase {

    @Test
    public void pointsGoodsPageLeadsToItsOrderPageWhichPicksAnAddressAndConfirms() {
        login("13800000003", "abc123");
        String base = app.getString(R.string.new_url);
        Bundle b = new Bundle();
        b.putString("good_id", "302");
        ScoreDetailActivity detail = open(ScoreDetailActivity.class, b);
        assertEquals(base + "/index/product/details_score?goods_id=302", shadowOf(detail.mWebView).getLastLoadedUrl());
        // Every method of this proxied request returns false, so isForMainFrame reports a
        // sub-resource.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);   // not the page itself
        shadowOf(detail.mWebView).getWebViewClient().onReceivedError(detail.mWebView, picture, null);
        // An error on a sub-resource leaves the page visible.
        assertEquals(View.VISIBLE, detail.mWebView.getVisibility());
        click(detail, R.id.rl_exit);
        Intent next = nextStarted();
        assertEquals(ScoreOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("good_id"));
        assertEquals("1", next.getStringExtra("buy_num"));

        ScoreOrderActivity a = open(ScoreOrderActivity.class, next.getExtras());
        assertEquals(base + "/index/order/index_score?goods_id=302&userid=3&goods_num=1&other=notest",
                shadowOf(a.mWebView).getLastLoadedUrl());
        // Calling log with "address" is what starts the address picker, as the next lines check.
        a.log("address");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 0 is passed back, and the reload appends address_id after the other
        // parameter.
        shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("address_id", "3"));
        assertTrue(shadowOf(a.mWebView).getLastLoadedUrl().endsWith("&other=notest&address_id=3"));

        WebView wv = a.mWebView;
        String confirm = base + "/index/order/submit?goods_id=302&userid=3&goods_num=1&address_id=3&coupon_id=&score=1&www=1";
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, confirm));
        // The shadow records loadUrl calls, so this shows the client loaded the confirm URL into
        // the view itself.
        assertEquals(confirm, shadowOf(wv).getLastLoadedUrl());

        // a link to another site is not opened: the console bridge stays with the app's own pages
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.example.com/"));
        // The outside link was refused, so the last loaded URL is still the confirm page.
        assertEquals(confirm, shadowOf(wv).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
    }

    @Test
    public void sureOrderShowsThePickedAddress() {
        SureOrderActivtiy a = open(SureOrderActivtiy.class, new Bundle());
        click(a, R.id.rl_address);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // Type 1 is the extra the confirm-order screen sends with its address pick.
        assertEquals("1", pick.getStringExtra("type"));
        shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("address_id", "3").putExtra("name", "王五")
                .putExtra("phone", "13800000003").putExtra("address", "北京市北京市海淀区中关村大街3号"));
        // Name and phone are shown joined with nothing between them.
        assertEquals("王五13800000003", text(a, R.id.tv_name));
        assertEquals("北京市北京市海淀区中关村大街3号", text(a, R.id.tv_address));
    }
}
