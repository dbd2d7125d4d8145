/*
 * Parsed goods search reply: a code, the user's group id as an int, and the matching goods, which
 * reuse the home category goods fields unchanged.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the goods search.
 */
public class SearchBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int group_id;
        /**
         * Stays null unless the parser sets it, so check it before iterating.
         */
        private List<GoodsBean> goods;

        public int getGroup_id() {
            return group_id;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * The same goods as a home category shows.
         */
        public static class GoodsBean extends HomeCategoryBean.DataBean.CategoryBean.GoodsBean {
        }
    }
}
