/*
 * Opens the category grid for a category_id extra, checks a cell's name, price and monthly sales,
 * and checks that tapping a cell starts the goods detail. It then reuses the same extras bundle
 * with another category to see that a second screen gets its own list.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import org.junit.Test;

/** The goods of one category (/api/goods/index with category_id) in a grid. */
public class CategoryInfoActivityTest extends AppTestBase {

    @Test
    public void listsTheCategoryGoodsAndACellOpensItsDetail() {
        Bundle extras = new Bundle();
        extras.putString("category_id", "1");
        CategoryInfoActivity info = open(CategoryInfoActivity.class, extras);
        GridView grid = info.findViewById(R.id.gridlist);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        String cell = texts(grid.getAdapter().getView(1, null, grid));
        assertTrue(cell.contains("纯棉四件套") && cell.contains("¥168.00") && cell.contains("月销售量412笔"));
        // Position 1 is the second goods of category 1, so the started detail must carry goods_id
        // 102.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("goods_id"));

        // The bundle is changed only after the first screen has read it; the first grid must still
        // hold two goods and the same cell, so one screen's list does not follow the other's
        // extras.
        extras.putString("category_id", "3");
        GridView other = open(CategoryInfoActivity.class, extras).findViewById(R.id.gridlist);
        waitFor(() -> other.getAdapter() != null);
        assertEquals(1, other.getAdapter().getCount());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(1, null, grid)).contains("纯棉四件套"));
    }
}
