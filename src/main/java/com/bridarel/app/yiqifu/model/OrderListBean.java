/*
 * Parsed order list reply: a code and the orders, each with its totals, payment fields, buyer
 * avatar and nickname, and its goods lines. Besides the server fields, each order carries two ints
 * that a list screen writes for row layout. An order can be cloned, so one order can feed several
 * rows that differ only in those two ints.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the order list requests: code 1 and the orders in data.
 */
public class OrderListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order. pos_type and orderPosition are not sent by the server: the list screen sets them
     * when it splits an order into its head, goods and foot rows.
     */
    public static class DataBean implements Cloneable {

        private String id;
        private String status;
        private String createtime;
        private String postage;
        private String num_all;
        private String is_score;
        private String money;
        private String paytype;
        private String avatar;
        private String nickname;
        private List<GoodsBean> goods;
        /**
         * pos_type and orderPosition start at 0, so a row that was never assigned reads as type 0
         * at position 0.
         */
        private int pos_type;
        private int orderPosition;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status is the only server field with a setter, so a screen can change an order's state
         * locally without reloading the list.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPostage() {
            return postage;
        }

        public String getNum_all() {
            return num_all;
        }

        public String getIs_score() {
            return is_score;
        }

        public String getMoney() {
            return money;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public int getPos_type() {
            return pos_type;
        }

        public void setPos_type(int pos_type) {
            this.pos_type = pos_type;
        }

        public int getOrderPosition() {
            return orderPosition;
        }

        public void setOrderPosition(int orderPosition) {
            this.orderPosition = orderPosition;
        }

        /**
         * DataBean implements Cloneable, so Object.clone succeeds here. The copy is shallow: ints
         * and string references are copied, but the clone shares the same goods list, so setting
         * pos_type on a clone leaves the original alone, while a change to goods shows in both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public static class GoodsBean {

            private String thumb;
            private String name;
            private String category_name;
            private String money;
            private String original;
            private String num;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getMoney() {
                return money;
            }

            public String getOriginal() {
                return original;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
