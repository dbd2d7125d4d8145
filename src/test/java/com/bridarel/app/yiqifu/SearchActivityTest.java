/*
 * Tests keyword search: typing into the search field and tapping the search button, the result
 * list and its empty view, and the field's clear button. Each search goes through the search
 * helper, which waits out the button's one-tap-a-second limit before tapping.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** Search from the home tab: /api/goods/search by keyword. */
public class SearchActivityTest extends AppTestBase {

    /**
     * Sleeps in real time, not on the looper's clock. An interrupt is rethrown unchecked so the
     * tests need no throws clause.
     */
    private static void search(SearchActivity search, String keyword) {
        type(search, R.id.et_search, keyword);
        try {
            Thread.sleep(1100); // the search button takes one tap a second
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(search, R.id.tv_search);
    }

    @Test
    public void aKeywordListsTheGoodsAndAResultOpensItsDetail() {
        SearchActivity search = open(SearchActivity.class, null);
        ListView lv = search.findViewById(R.id.lv);
        search(search, "大米");
        waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null);
        // Exactly one seed goods matches this keyword.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.rl_defaut_empty).getVisibility());
        assertTrue(texts(row(lv, 0)).contains("有机五常大米 5kg"));
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("goods_id"));
        // A result opens the goods detail with type 3.
        assertEquals("3", next.getStringExtra("type"));

        // With no user logged in, the share view of a result row answers with this toast.
        row(lv, 0).findViewById(R.id.tv_share).performClick();
        assertEquals("购买开店礼包后开启分享功能", lastToast());
    }

    @Test
    public void emptyKeywordRefusedNoResultShowsEmptyViewAndCloseClears() {
        SearchActivity search = open(SearchActivity.class, null);
        // A keyword of only spaces counts as empty.
        search(search, "  ");
        assertEquals("请先输入搜索内容", lastToast());

        search(search, "不存在的商品");
        ListView lv = search.findViewById(R.id.lv);
        settle();
        // A search with no match hides the list and shows the empty view.
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_defaut_empty).getVisibility());

        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_close).getVisibility());
        // The close button empties the field and then hides itself.
        click(search, R.id.iv_close);
        assertEquals("", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.iv_close).getVisibility());
    }
}
