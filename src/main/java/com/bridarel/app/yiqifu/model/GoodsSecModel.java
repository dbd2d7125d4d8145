/*
 * Maps the goods-list answer: a status code and an array of items that add one text flag,
 * is_spread, to the shared GoodsItemBean fields.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the goods of a goods set (/api/goods/goodslist).
 */
public class GoodsSecModel {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GoodsItemBean {

        private String is_spread;

        public String getIs_spread() {
            return is_spread;
        }
    }
}
