package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the share pictures of a goods.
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

    public static class DataBean {

        private String id;
        private String thumb;
        private String is_spread;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getIs_spread() {
            return is_spread;
        }
    }
}
