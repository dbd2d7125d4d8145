/*
 * Drives the order list screen end to end against the test server. Orders are placed by posting
 * straight to the submit endpoint. openTab then opens the screen once per test and flips its pager
 * to the tab under check. Each order shows as several rows told apart by pos_type, and footerOf
 * finds an order's footer row by the name of its first goods. The button and detail checks then
 * click that row. The annotation runs the name-prefixed tests in order a to d.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridarel.app.yiqifu.model.OrderListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** MyOrderListActivity's six tabs and OrderModelListAdapter's actions by order state. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyOrderListActivityTest extends AppTestBase {

    /** Submits an order through the order page path (as GoodsOrderActivity's page does); returns the server's answer. */
    private String submitOrder(String goodsId, String num, String paytype) throws Exception {
        // Address and coupon are sent empty, and paytype is appended as a raw query fragment, so
        // callers pass a whole pair such as www=1 or paytype=wechat. The user id comes from the
        // login stored in prefs, so login must run first.
        String url = app.getString(R.string.new_url) + "/index/order/submit?goods_id=" + goodsId + "&userid="
                + prefs.getString("user_id", "") + "&goods_num=" + num + "&address_id=&coupon_id=&" + paytype;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Every field travels in the query string and the POST has no body; getInputStream sends
        // it and throws on an HTTP error status, which fails the test.
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            // readAllBytes needs Java 9 or later; the body is decoded as UTF-8 so the Chinese
            // reply text can be matched.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Cached by openTab for the life of one test instance; JUnit makes a fresh instance per test,
     * so each test opens its own screen and every tab it opens belongs to that screen.
     */
    private MyOrderListActivity orders;
    private ViewPager vp;

    private ListView openTab(int position) {
        if (orders == null) {
            orders = open(MyOrderListActivity.class, null);
            vp = orders.findViewById(R.id.vp);
        }
        vp.setCurrentItem(position);
        // Reading the fragment through getItem relies on it handing back the page the pager shows;
        // settle lets that page finish loading before its list is read.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(position);
        settle();
        return f.getView().findViewById(R.id.lv);
    }

    private static OrderListBean.DataBean item(ListView lv, int i) {
        return (OrderListBean.DataBean) lv.getAdapter().getItem(i);
    }

    /** The footer row (pos_type 2) of the newest order in the tab with the given goods, or -1. */
    private static int footerOf(ListView lv, String goodsName) {
        ListAdapter a = lv.getAdapter();
        // A null adapter counts as not found, so waitFor keeps polling until the tab's first
        // answer arrives.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            OrderListBean.DataBean o = item(lv, i);
            // Rows are newest first, so the first matching footer belongs to the newest such
            // order; only the first goods of each order is compared.
            if (o.getPos_type() == 2 && goodsName.equals(o.getGoods().get(0).getName())) return i;
        }
        return -1;
    }

    @Test
    public void a_tabsListTheOrdersOfTheirStatusAndAnOrderFromTheOrderPageIsListed() throws Exception {
        login("13800000001", "123456");
        assertTrue(submitOrder("101", "3", "www=1").contains("订单已提交"));

        ListView all = openTab(0);
        waitFor(() -> footerOf(all, "有机五常大米 5kg") >= 0);
        // header, goods row, footer of the new order come first (newest first)
        assertEquals("未支付", text(row(all, 0), R.id.tv_goodstyle));
        assertEquals("有机五常大米 5kg", text(row(all, 1), R.id.tv_1));
        assertEquals("×3", text(row(all, 1), R.id.tv_5));
        View footer = row(all, 2);
        // The total is quantity times unit price: 3 × 59.90 = 179.70, the price the home feed
        // shows for goods 101.
        assertEquals("¥179.70", text(footer, R.id.tv_price));
        assertEquals("共3件商品  合计：", text(footer, R.id.tv_6));
        assertEquals("取消订单", text(footer, R.id.tv_talk));
        assertEquals("立即支付", text(footer, R.id.tv_post));

        // Null entries skip 全部, which mixes statuses, and 已支付, which is empty for this user and
        // checked below; only header rows (pos_type 0) carry the status label.
        String[] labels = {null, "未支付", null, "已发货", "待评价", "已完成"};
        for (int tab = 1; tab < 6; tab++) {
            if (labels[tab] == null) continue;
            ListView lv = openTab(tab);
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
            for (int i = 0; i < lv.getAdapter().getCount(); i += 1) {
                if (item(lv, i).getPos_type() == 0) assertEquals(labels[tab], text(row(lv, i), R.id.tv_goodstyle));
            }
        }
        // points order: total in 积分
        ListView done = openTab(5);
        // Points orders show their total in points instead of a currency sum; the row is built
        // straight from the adapter because it may lie off screen.
        assertEquals("30积分", text(done.getAdapter().getView(footerOf(done, "精品挂耳咖啡"), null, done), R.id.tv_price));

        // 已支付: the user has no paid order waiting, so the empty view shows
        ListView paid = openTab(2);
        // The list's grandparent is the fragment page that also holds the empty view.
        View page = (View) paid.getParent().getParent();
        waitFor(() -> page.findViewById(R.id.rl_defaut_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.getVisibility());

        // pull to refresh reloads the tab
        ListView unpaid = openTab(1);
        // The list's direct parent is the refresh layout, so pulling it reloads only this tab.
        pull((SmartRefreshLayout) ((View) unpaid.getParent()));
        waitFor(() -> unpaid.getAdapter() != null && footerOf(unpaid, "有机五常大米 5kg") >= 0);
        // each tab keeps its own orders
        assertTrue(footerOf(all, "精品挂耳咖啡") >= 0);
    }

    @Test
    public void b_unpaidOrderIsPaidOnTheAlipayOrWechatPageOrCancelled() throws Exception {
        login("13800000001", "123456");
        submitOrder("105", "1", "paytype=wechat");
        submitOrder("104", "1", "www=1");
        ListView unpaid = openTab(1);
        // Both orders are unpaid: the first was submitted with paytype=wechat and the second with
        // www=1, and the two open different pay screens below.
        waitFor(() -> footerOf(unpaid, "竹纤维抽纸 24包") >= 0 && footerOf(unpaid, "长白山人参礼盒") >= 0);

        int wechat = footerOf(unpaid, "竹纤维抽纸 24包");
        row(unpaid, wechat).findViewById(R.id.rl_post).performClick();
        Intent pay = nextStarted();
        assertEquals(PayWechatDetailWapActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("立即支付", pay.getStringExtra("wap_title"));
        // The pay screen gets a relative path built from the stored token and the order id;
        // PayScreensTest shows the screen adding the server base.
        assertEquals("/api/order/pay?token=" + prefs.getString("token", "") + "&order_id=" + item(unpaid, wechat).getId(),
                pay.getStringExtra("wap_url"));

        int alipay = footerOf(unpaid, "长白山人参礼盒");
        String id = item(unpaid, alipay).getId();
        row(unpaid, alipay).findViewById(R.id.rl_post).performClick();
        pay = nextStarted();
        assertEquals(PayDetailWapActivity.class.getName(), pay.getComponent().getClassName());
        // Only the suffix is checked, since the prefix repeats the path already checked for the
        // WeChat order.
        assertTrue(pay.getStringExtra("wap_url").endsWith("&order_id=" + id));

        // cancel asks first, then the list reloads without the order
        row(unpaid, alipay).findViewById(R.id.rl_talk).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling goes through a confirm dialog, and its positive button sends the request.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "订单已取消".equals(lastToast()));
        // The footer vanishing proves the tab reloaded after the cancel.
        waitFor(() -> footerOf(unpaid, "长白山人参礼盒") < 0);
    }

    @Test
    public void c_shippedOrderShowsLogisticsAndIsConfirmedReceivedThenReviewedAndATapOpensTheDetail() {
        login("13800000001", "123456");
        ListView shipped = openTab(3);
        // Tab 3 holds shipped orders; this user's shipped order has server id 2, as the extras
        // below show.
        waitFor(() -> footerOf(shipped, "宁夏枸杞 500g") >= 0);
        int row = footerOf(shipped, "宁夏枸杞 500g");
        View footer = row(shipped, row);
        assertEquals("确认收货", text(footer, R.id.tv_talk));
        assertEquals("查看物流", text(footer, R.id.tv_post));

        footer.findViewById(R.id.rl_post).performClick();
        Intent virtual = nextStarted();
        assertEquals(VirtualActivity.class.getName(), virtual.getComponent().getClassName());
        assertEquals("2", virtual.getStringExtra("order_id"));

        footer.findViewById(R.id.rl_talk).performClick();
        waitFor(() -> "确认收货成功".equals(lastToast()));
        // The footer is fetched again after confirming, because the old view may no longer show
        // the reloaded order; the same position now offers 去评价.
        footer = row(shipped, row);
        assertEquals("去评价", text(footer, R.id.tv_post));
        footer.findViewById(R.id.rl_post).performClick();
        Intent review = nextStarted();
        assertEquals(OrderEvaluatingActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("2", review.getStringExtra("order_id"));

        // Row 0 is the order's header row, and tapping it opens the order detail.
        row(shipped, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("order_id"));
    }

    @Test
    public void d_anEmptyTabShowsTheOrdersATapOnTheEmptyViewLoadsAndARecreatedScreenRestoresItsPages() throws Exception {
        // This user starts with no orders, so the 全部 tab first shows its empty view.
        login("13800000003", "abc123");
        ListView all = openTab(0);
        View empty = ((View) all.getParent().getParent()).findViewById(R.id.rl_defaut_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        submitOrder("101", "1", "www=1");
        // A tap on the empty view reloads the tab, which now finds the new order and swaps the
        // empty view for the list.
        empty.performClick();
        waitFor(() -> footerOf(all, "有机五常大米 5kg") >= 0);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // as after a rotation: the pages come back and a pull on one still asks the server
        ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class).setup();
        c.recreate();
        MyOrderFragment restored = fragment(c.get(), MyOrderFragment.class);
        pull(restored.layout);
        // The refresh stops only once a server answer comes back, so this shows that the restored
        // fragment still reaches the server.
        waitFor(() -> !restored.layout.isRefreshing());
    }
}
