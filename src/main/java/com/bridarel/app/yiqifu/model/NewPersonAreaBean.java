package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the welfare area: whether the user may still buy there, and the goods.
 */
public class NewPersonAreaBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String can_buy;
        private List<GoodsBean> goods;

        public String getCan_buy() {
            return can_buy;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean extends GoodsItemBean {
        }
    }
}
