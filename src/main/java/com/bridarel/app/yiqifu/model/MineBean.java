/*
 * Parsed reply of the user centre request: one DataBean carries counters for members, income,
 * orders and messages, plus the balance, the user's group and a single goods item for sharing.
 * Every counter is kept as the string sent, so a screen must parse it before any arithmetic and
 * must handle a null or non-numeric value itself.
 */
package com.bridarel.app.yiqifu.model;

/**
 * Answer of the user centre request (the counters and the share goods).
 */
public class MineBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * today_members and members are separate fields, so today's new members and the running
         * total are read apart, e.g. "3" and "120".
         */
        private String today_members;
        private String members;
        private String income_today;
        private String order_num;
        /**
         * order_num and order_num_today follow the same split between the total and today as the
         * member counters.
         */
        private String order_num_today;
        private String message;
        private String message_num;
        private String money;
        /**
         * group_id is a string here, while MyTeamModel and SearchBean hold group ids as int, so
         * compare it as text or parse it first.
         */
        private String group_id;
        /**
         * A single goods object, not a list; it stays null unless the reply carries one, so check
         * it before reading its fields.
         */
        private GoodsBean goods;

        public String getToday_members() {
            return today_members;
        }

        public String getMembers() {
            return members;
        }

        public String getIncome_today() {
            return income_today;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getOrder_num_today() {
            return order_num_today;
        }

        public String getMessage() {
            return message;
        }

        public String getMessage_num() {
            return message_num;
        }

        public String getMoney() {
            return money;
        }

        public String getGroup_id() {
            return group_id;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String id;
            private String type;
            private String category_id;
            private String name;
            private String slogan;
            private String title;
            private String thumb;
            private String money;
            private String guige;
            private String fenxiang;
            private String spec;
            private String goods_num;
            private String postage;
            /**
             * Like the counters, money, postage, goods_num and stock are strings, so a stock of
             * "0" must be parsed before it can be compared with a number.
             */
            private String stock;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getMoney() {
                return money;
            }

            public String getGuige() {
                return guige;
            }

            public String getFenxiang() {
                return fenxiang;
            }

            public String getSpec() {
                return spec;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getPostage() {
                return postage;
            }

            public String getStock() {
                return stock;
            }
        }
    }
}
