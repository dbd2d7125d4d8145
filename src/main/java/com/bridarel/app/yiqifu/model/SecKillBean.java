/*
 * Parsed flash-sale reply: one banner image and a list of goods, each with its prices, share
 * fields, stock, a can_buy flag and the sale window. Prices, stock and flags are strings, while
 * the two window times are ints that can be compared with the current time directly.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the flash-sale list: the banner image (top) and the goods.
 */
public class SecKillBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * top is a single image string, not a list.
         */
        private String top;
        private List<GoodsBean> goods;

        public String getTop() {
            return top;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * firsttime and lasttime are the sale's start and end in Unix seconds.
         */
        public static class GoodsBean {

            private String id;
            private String name;
            private String slogan;
            private String thumb;
            private String url;
            private String money;
            private String original;
            private String guige;
            private String fenxiang;
            private String goods_num;
            private String spec;
            private String postage;
            private String stock;
            /**
             * can_buy is a string kept per goods and is not derived here from firsttime or
             * lasttime, so a screen has to check both.
             */
            private String can_buy;
            /**
             * Example: firsttime 1000 and lasttime 4600 give a sale of 3600 seconds. With now in
             * seconds (milliseconds divided by 1000), a now below firsttime means the sale has not
             * started, and a now above lasttime means it has ended.
             */
            private int firsttime;
            private int lasttime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUrl() {
                return url;
            }

            public String getMoney() {
                return money;
            }

            public String getOriginal() {
                return original;
            }

            public String getGuige() {
                return guige;
            }

            public String getFenxiang() {
                return fenxiang;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getSpec() {
                return spec;
            }

            public String getPostage() {
                return postage;
            }

            public String getStock() {
                return stock;
            }

            public String getCan_buy() {
                return can_buy;
            }

            public int getFirsttime() {
                return firsttime;
            }

            public int getLasttime() {
                return lasttime;
            }
        }
    }
}
