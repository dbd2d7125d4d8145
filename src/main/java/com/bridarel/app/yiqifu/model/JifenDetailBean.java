package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the points history of one month.
 */
public class JifenDetailBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One points change: type is its label (签到, 商品兑换 ...), score the signed change,
         * createtime Unix seconds, order_id the order of an exchange.
         */
        public static class ListBean {

            private String type;
            private String score;
            private String createtime;
            private String order_id;

            public String getType() {
                return type;
            }

            public String getScore() {
                return score;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getOrder_id() {
                return order_id;
            }
        }
    }
}
