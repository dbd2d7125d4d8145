/*
 * Opens the category list with the title and id extras, checks its grid, taps and pull reload,
 * then the share gate and the buy button, which switches MainActivity to tab 2. It also checks
 * that an unknown category leaves the grid without an adapter.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

/** One category's goods in a two-column grid, opened as the home feed's "more" opens it. */
public class HomeCategoryGoodsListActivityTest extends AppTestBase {

    private static HomeCategoryGoodsListActivity openCategory(String title, String id) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("id", id);
        return open(HomeCategoryGoodsListActivity.class, extras);
    }

    @Test
    public void listsTheCategoryGoodsAndACellOpensItsDetailAndPullReloads() {
        HomeCategoryGoodsListActivity list = openCategory("滋补养生", "2");
        RecyclerView rec = list.findViewById(R.id.rec);
        // Waiting for two child views ensures the cells are laid out before they are clicked.
        waitFor(() -> rec.getAdapter() != null && rec.getChildCount() == 2);
        assertEquals("滋补养生", text(list, R.id.title_textview));
        assertEquals(2, rec.getAdapter().getItemCount());
        assertTrue(texts(rec).contains("宁夏枸杞 500g"));
        // The first cell of category 2 is goods 103, passed on with type "3".
        rec.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("goods_id"));
        assertEquals("3", next.getStringExtra("type"));

        // A pull builds a new adapter rather than refilling the old one, so the test waits for a
        // different instance.
        RecyclerView.Adapter<?> before = rec.getAdapter();
        pull(list.findViewById(R.id.ref));
        waitFor(() -> rec.getAdapter() != before && rec.getAdapter().getItemCount() == 2);
    }

    @Test
    public void shareIsRefusedWithoutTheShopPackageAndUpgradeGoesToTab2() {
        // MainActivity must exist first, since the buy button moves its static viewPager.
        open(MainActivity.class, null);
        HomeCategoryGoodsListActivity list = openCategory("今日爆款", "1");
        RecyclerView rec = list.findViewById(R.id.rec);
        waitFor(() -> rec.getChildCount() == 2);
        rec.getChildAt(0).findViewById(R.id.tv_share).performClick();
        assertEquals("购买开店礼包后开启分享功能", lastToast());
        rec.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        // Buy switches the main pager to item 2 and closes the list.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertTrue(list.isFinishing());
    }

    @Test
    public void anUnknownCategoryIsRefusedAndShowsNoGoods() {
        HomeCategoryGoodsListActivity list = openCategory("没有", "99");
        settle();
        // Category 99 gets a refusal, so no adapter is ever set.
        assertNull(((RecyclerView) list.findViewById(R.id.rec)).getAdapter());
    }
}
