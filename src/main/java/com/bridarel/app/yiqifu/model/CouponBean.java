package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the coupon list.
 */
public class CouponBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status "0" unused, "1"/"2" used, else expired; max is the spend threshold, reduce the
     * amount off, deadline Unix seconds.
     */
    public static class DataBean {

        private String id;
        private String status;
        private String max;
        private String reduce;
        private String deadline;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getMax() {
            return max;
        }

        public String getReduce() {
            return reduce;
        }

        public String getDeadline() {
            return deadline;
        }
    }
}
