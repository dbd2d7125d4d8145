/*
 * Walks one review from the order's review list through the posting screen to the goods detail's
 * review tab. Order 3 holds two goods. Reviewing the first turns its row into a disabled 已评价 after
 * the next resume, while the second stays open and the server refuses a repeat. The second test
 * opens review screens for two orders and checks that the first keeps its own list.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** OrderEvaluatingActivity, OrderPostEvaluateActivity, and the review in the goods' 评价 tab. */
public class OrderEvaluatingActivityTest extends AppTestBase {

    private static String evaluate(ListView lv, int i) {
        // The button text tells whether that goods can still be reviewed.
        return text(row(lv, i), R.id.tv_evaluate);
    }

    @Test
    public void reviewOfOneGoodsIsPostedShownAsReviewedAndListedInTheGoodsReviews() {
        login("13800000001", "123456");
        Intent in = new Intent(app, OrderEvaluatingActivity.class).putExtra("order_id", "3");
        ActivityController<OrderEvaluatingActivity> c = Robolectric.buildActivity(OrderEvaluatingActivity.class, in).setup();
        ListView lv = c.get().findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("纯棉四件套", text(row(lv, 0), R.id.tv_name));
        assertEquals("评价晒单", evaluate(lv, 0));

        row(lv, 0).findViewById(R.id.tv_evaluate).performClick();
        Intent next = nextStarted();
        assertEquals(OrderPostEvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("order_id"));
        // The posting screen gets both the order id and the goods id of the tapped row.
        assertEquals("102", next.getStringExtra("goods_id"));

        OrderPostEvaluateActivity post = Robolectric.buildActivity(OrderPostEvaluateActivity.class, next).setup().get();
        click(post, R.id.tv_submit);
        // An empty comment is refused at once, so the toast is read without waiting.
        assertEquals("请输入评价内容", lastToast());
        ((RatingBar) post.findViewById(R.id.rb_star)).setRating(4);
        type(post, R.id.et_content, "面料舒服 颜色正");
        click(post, R.id.tv_submit);
        waitFor(() -> "评价成功".equals(lastToast()));
        // A successful post closes the posting screen.
        assertTrue(post.isFinishing());

        // The list reloads on resume, so pause then resume stands in for coming back from the
        // posting screen.
        c.pause().resume();
        waitFor(() -> "已评价".equals(evaluate(lv, 0)));
        assertFalse(row(lv, 0).findViewById(R.id.tv_evaluate).isEnabled());
        assertEquals("评价晒单", evaluate(lv, 1));

        // a second review of the same goods is refused by the server
        OrderPostEvaluateActivity again = Robolectric.buildActivity(OrderPostEvaluateActivity.class, next).setup().get();
        // The first posting intent is reused, so this posts for the same order and goods.
        type(again, R.id.et_content, "再评一次");
        click(again, R.id.tv_submit);
        waitFor(() -> "该商品已评价".equals(lastToast()));
        // A refused post leaves the screen open.
        assertFalse(again.isFinishing());

        // the goods' 评价 tab lists the review
        Bundle goods = new Bundle();
        // The extras mirror what the detail screen reads for a goods, all passed as strings.
        for (String[] kv : new String[][]{{"goods_id", "102"}, {"type", "0"}, {"postage", "包邮"}, {"status", "0"}, {"spec", "1.8m"},
                {"guige", "套"}, {"money", "168.00"}, {"isShare", "0"}, {"stock", "10"}, {"buy_num", "1"}, {"name", "纯棉四件套"}, {"is_buy", "0"}}) {
            goods.putString(kv[0], kv[1]);
        }
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, goods);
        // The detail pager is a static field, and page 2 is the 评价 tab.
        GoodsDetailActivity.viewPager.setCurrentItem(2);
        settle();
        ListView reviews = fragment(detail, GoodsDetailEvaluateFragment.class).getView().findViewById(R.id.lv);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 0);
        assertEquals("面料舒服 颜色正", text(row(reviews, 0), R.id.tv_content));
    }

    @Test
    public void aSecondReviewScreenLeavesTheFirstOneItsOwnGoods() {
        login("13800000001", "123456");
        OrderEvaluatingActivity first = Robolectric.buildActivity(OrderEvaluatingActivity.class,
                new Intent(app, OrderEvaluatingActivity.class).putExtra("order_id", "3")).setup().get();
        ListView lv = first.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        OrderEvaluatingActivity second = Robolectric.buildActivity(OrderEvaluatingActivity.class,
                new Intent(app, OrderEvaluatingActivity.class).putExtra("order_id", "2")).setup().get();
        ListView other = second.findViewById(R.id.lv);
        waitFor(() -> other.getAdapter() != null && other.getAdapter().getCount() == 1);
        // Loading order 2 on the second screen must not replace the first screen's two rows with
        // its one.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("纯棉四件套", text(row(lv, 0), R.id.tv_name));
    }
}
