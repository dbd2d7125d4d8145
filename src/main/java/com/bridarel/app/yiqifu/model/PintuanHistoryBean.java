/*
 * Parsed group-buy history: a code and a list of groups, each with its completion flag, its member
 * count and the goods being bought together.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the user's group-buy history.
 */
public class PintuanHistoryBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * is_completed "1" once the group is full.
     */
    public static class DataBean {

        private String is_completed;
        /**
         * members_count is a string, so parse it before doing any arithmetic with it.
         */
        private String members_count;
        private GoodsBean goods;

        public String getIs_completed() {
            return is_completed;
        }

        public String getMembers_count() {
            return members_count;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String thumb;
            private String name;
            private String slogan;
            /**
             * money and original both stay strings; a screen that compares the two prices has to
             * parse them first.
             */
            private String money;
            private String original;
            /**
             * jigsaw_time is kept as the raw string the server sends; nothing here turns it into a
             * number or a date.
             */
            private String jigsaw_time;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getMoney() {
                return money;
            }

            public String getOriginal() {
                return original;
            }

            public String getJigsaw_time() {
                return jigsaw_time;
            }
        }
    }
}
