/*
 * Drives the goods detail screen from the extras a goods row hands over. The first test covers its
 * tabs: the goods tab (name, price, postage, reviews and an embedded detail page), the detail
 * tab's web page, and the reviews tab, including after the activity is recreated. The buy-sheet
 * tests work the total, quantity limits, stock and points. The share test walks the package gate,
 * the rules popup, poster creation and the direct redeem that opens the order. Values the server
 * does not send, such as price, postage, stock and count, come only from these extras.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GoodsDetailActivityTest extends AppTestBase {

    /** The extras a home goods row passes (HomeGoodsGridRecAdapter), for a seed goods. */
    private Bundle goods(String id, String type, String money, String postage, String stock) {
        Bundle b = new Bundle();
        b.putString("goods_id", id);
        b.putString("type", type);
        b.putString("slogan", "slogan");
        b.putString("title", "title");
        b.putString("guige", "罐");
        b.putString("isShare", "1");
        b.putString("money", money);
        b.putString("buy_num", "1");
        b.putString("status", "0");
        b.putString("spec", "500g");
        // Picture and share addresses are built on the new_url resource, so they point at the same
        // server the screen loads from.
        b.putString("img", app.getString(R.string.new_url) + "/img/goods_" + id + ".png");
        b.putString("name", "name" + id);
        b.putString("share_url", app.getString(R.string.new_url) + "/index/goods/share?goods_id=" + id);
        // postage is either a label or an amount; the buy sheet adds an amount to the total, as
        // the "8.00" case shows.
        b.putString("postage", postage);
        b.putString("stock", stock);
        return b;
    }

    @Test
    public void tabsShowTheGoodsItsDetailPageAndItsReviews() {
        // Built through a controller rather than the shared helper, so the same screen can be
        // recreated at the end of the test.
        ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtras(goods("101", "3", "59.90", "包邮", "200"))).setup();
        GoodsDetailActivity a = screen.get();
        // The fragments fill in after the goods answer arrives, so the test waits for the name
        // before reading any other field.
        waitFor(() -> fragment(a, GoodsDetailGoodsFragment.class) != null
                && "有机五常大米 5kg".equals(text(fragment(a, GoodsDetailGoodsFragment.class).getView(), R.id.tv_name)));
        View goodsTab = fragment(a, GoodsDetailGoodsFragment.class).getView();
        assertEquals("现价: ¥59.90", text(goodsTab, R.id.tv_money));
        assertEquals("快递运费: 包邮", text(goodsTab, R.id.tv_postage));
        // The goods tab lists the two seed reviews itself and shows their count in the heading.
        assertEquals("评价记录(2)", text(goodsTab, R.id.tv_evaluate_count));
        assertEquals(2, ((LinearLayout) goodsTab.findViewById(R.id.ll_evaluate)).getChildCount());
        assertEquals(2, ((LinearLayout) goodsTab.findViewById(R.id.ll_detail_title)).getChildCount());
        assertTrue(shadowOf((WebView) goodsTab.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/index/goods/detail?goods_id=101&type=goods"));

        // The detail tab loads the same detail address as the goods tab's embedded page.
        WebView detail = fragment(a, GoodsDetailDetailFragment.class).getView().findViewById(R.id.wv);
        assertEquals(app.getString(R.string.new_url) + "/index/goods/detail?goods_id=101&type=goods",
                shadowOf(detail).getLastLoadedUrl());

        // The "more" link switches to the reviews fragment, whose list is filled from its own
        // request.
        goodsTab.findViewById(R.id.tv_more).performClick();
        waitFor(() -> fragment(a, GoodsDetailEvaluateFragment.class) != null
                && ((ListView) fragment(a, GoodsDetailEvaluateFragment.class).getView().findViewById(R.id.lv)).getAdapter() != null);
        assertEquals(2, ((ListView) fragment(a, GoodsDetailEvaluateFragment.class).getView().findViewById(R.id.lv)).getAdapter().getCount());

        // a download that no app here opens is refused with a word
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting a viewer that nothing resolves fails, and the screen
        // must turn that failure into the toast; the checks are turned off again so later starts
        // in the test are not refused.
        shadowOf((WebView) goodsTab.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart(app.getString(R.string.new_url) + "/download/app.apk", "", "", "application/vnd.android.package-archive", 0);
        assertEquals("没有可以打开该文件的应用", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        screen.recreate();   // the screen turned: the system makes its pages again
        waitFor(() -> "有机五常大米 5kg".equals(text(fragment(screen.get(), GoodsDetailGoodsFragment.class).getView(), R.id.tv_name)));
    }

    @Test
    public void buySheetCountsTheTotalFollowsInTheSpecLineAndOpensTheOrder() {
        // Goods 103 at 39.00 with postage 8.00 and only 3 in stock, reused by the next test for
        // the stock refusal.
        GoodsDetailActivity a = open(GoodsDetailActivity.class, goods("103", "3", "39.00", "8.00", "3"));
        waitFor(() -> fragment(a, GoodsDetailGoodsFragment.class) != null
                && !text(fragment(a, GoodsDetailGoodsFragment.class).getView(), R.id.tv_name).isEmpty());
        click(a, R.id.iv_buy);
        View sheet = sheet(a);
        // One unit: 39.00 + 8.00 = 47.00.
        assertEquals("¥47.00", text(sheet, R.id.tv_zongjia));
        sheet.findViewById(R.id.tv_add).performClick();
        // Two units: 2 × 39.00 + 8.00 = 86.00, so the postage is counted once, not per unit.
        assertEquals("¥86.00", text(sheet, R.id.tv_zongjia));
        // The spec line on the goods tab is updated later, so pending work is run before reading
        // it.
        idle();
        // The spec line joins the guige extra with the current count.
        assertEquals("罐装,数量:2", text(fragment(a, GoodsDetailGoodsFragment.class).getView(), R.id.tv_guige));
        // The confirm row starts the order with the goods id and the sheet's count.
        sheet.findViewById(R.id.rl_1).performClick();
        Intent next = nextStarted();
        assertEquals(GoodsOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("good_id"));
        assertEquals("2", next.getStringExtra("buy_num"));

        // Without the status extra, the order still starts with a count of 1.
        Bundle single = goods("103", "3", "39.00", "8.00", "3");
        single.remove("status");   // a screen that hands over no package count
        GoodsDetailActivity one = open(GoodsDetailActivity.class, single);
        click(one, R.id.iv_buy);
        sheet(one).findViewById(R.id.rl_1).performClick();
        assertEquals("1", nextStarted().getStringExtra("buy_num"));
    }

    @Test
    public void buySheetRefusesBadQuantitiesAndTooFewPoints() {
        GoodsDetailActivity a = open(GoodsDetailActivity.class, goods("103", "3", "39.00", "8.00", "3"));
        click(a, R.id.iv_buy);
        View sheet = sheet(a);
        EditText num = sheet.findViewById(R.id.et_num);
        // An empty quantity is refused only on confirm.
        num.setText("");
        sheet.findViewById(R.id.rl_1).performClick();
        assertEquals("购买数量不能低于1件", lastToast());
        // Typing above 100 is refused while typing, and the field is set back to 100.
        num.setText("200");
        assertEquals("购买数量不能高于100件", lastToast());
        assertEquals("100", num.getText().toString());
        // 100 passes the quantity limit but exceeds the stock of 3, so the stock refusal follows.
        sheet.findViewById(R.id.rl_1).performClick();
        assertEquals("库存不足，暂不能购买", lastToast());

        // For goods 401 of type 0, a single step up from 1 is already refused.
        GoodsDetailActivity welfare = open(GoodsDetailActivity.class, goods("401", "0", "0.01", "包邮", "100"));
        click(welfare, R.id.iv_buy);
        sheet(welfare).findViewById(R.id.tv_add).performClick();
        assertEquals("超过最大购买数", lastToast());

        // Type 2 goods are paid in points: the price of 30 is shown in points and set against the
        // 20 points held.
        Bundle points = goods("302", "2", "30", "包邮", "100");
        points.putString("score", "20");
        GoodsDetailActivity score = open(GoodsDetailActivity.class, points);
        click(score, R.id.iv_buy);
        assertEquals("30积分", text(sheet(score), R.id.tv_zongjia));
        sheet(score).findViewById(R.id.rl_1).performClick();
        assertEquals("亲，您的积分不够哦~", lastToast());
        // A points shortfall starts no activity.
        assertEquals(null, nextStarted());
    }

    @Test
    public void shareIsBehindTheShopPackageRulesPopupPosterAndDirectRedeem() {
        // A logged-in user whose share is still gated behind the shop package.
        login("13800000001", "123456");
        String base = app.getString(R.string.new_url);
        Bundle b = goods("101", "1", "59.90", "包邮", "200");
        // guize is the rules HTML the rules popup loads, and is_buy "1" marks the goods as already
        // claimed.
        b.putString("guize", "<p>每人限领一次</p>");
        b.putString("is_buy", "1");
        b.putString("background", base + "/img/goods_101_2.png");
        b.putString("avatar", base + "/img/avatar_1.png");
        b.putString("qrcode", base + "/index/goods/share?goods_id=101");
        GoodsDetailActivity a = open(GoodsDetailActivity.class, b);
        settle();
        // The share icon is shown but refuses with the package toast.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_goodsShare).getVisibility());
        click(a, R.id.iv_goodsShare);
        assertEquals("购买开店礼包后开启分享功能", lastToast());

        // The rules popup loads the guize HTML as data, so the test reads it back from the web
        // view.
        click(a, R.id.rl_right);
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView web = rules.getContentView().findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每人限领一次"));
        rules.dismiss();

        // With is_buy "1", redeeming is refused.
        click(a, R.id.tv_duihuan);
        assertEquals("您已领取过该商品", lastToast());

        // The poster is made after its pictures arrive, so the test waits for the popup holding
        // the save button.
        click(a, R.id.tv_share);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_saveLocal) != null);
        View poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(((android.widget.ImageView) poster.findViewById(R.id.iv_shareImg)).getDrawable());
        // Saving the poster ends with the download-complete toast.
        poster.findViewById(R.id.iv_saveLocal).performClick();
        assertEquals("图片下载完成", lastToast());

        b.remove("avatar");   // a user without a picture still gets the poster
        GoodsDetailActivity noAvatar = open(GoodsDetailActivity.class, b);
        click(noAvatar, R.id.tv_share);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != poster);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(((android.widget.ImageView) shown.getContentView().findViewById(R.id.iv_shareImg)).getDrawable());
        // The share is started and the screen closed at once; the latest popup must still be the
        // previous one.
        GoodsDetailActivity left = open(GoodsDetailActivity.class, b);
        click(left, R.id.tv_share);
        left.onBackPressed();   // left before the poster is ready: no poster shows
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == shown);
        b.remove("background");
        // Without a background picture there is no poster, only the failure toast.
        GoodsDetailActivity noBackground = open(GoodsDetailActivity.class, b);
        click(noBackground, R.id.tv_share);
        waitFor(() -> "海报生成失败".equals(lastToast()));

        // With is_buy "0", redeeming skips the sheet: it starts the order for one unit and closes
        // the detail screen.
        b.putString("is_buy", "0");
        GoodsDetailActivity again = open(GoodsDetailActivity.class, b);
        click(again, R.id.tv_duihuan);
        Intent next = nextStarted();
        assertEquals(GoodsOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("good_id"));
        assertEquals("1", next.getStringExtra("buy_num"));
        assertTrue(again.isFinishing());
    }
}
