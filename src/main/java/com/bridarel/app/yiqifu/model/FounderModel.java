/*
 * Shapes a record of an int code, msg and time strings, and one nested DataBean holding counts and
 * amounts. A new object starts with code 0, null strings and null data. Every accessor reads or
 * writes its field directly, so callers must set data, or check it, before reading the nested
 * fields.
 */
package com.bridarel.app.yiqifu.model;

public class FounderModel {

    private int code;
    private String msg;
    private String time;
    /**
     * A single nested object, not a list; it stays null until setData is called, so
     * getData().getCount_all() on an unset record throws NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing FounderModel; all its ints
     * default to 0 and founder_money to 0.0 until set.
     */
    public static class DataBean {

        private int count_all;
        private int count_zhuan;
        private int count_jin;
        private int count_yin;
        private int count_vip;
        private int yingyee;
        /**
         * The only non-integer value in DataBean; as a double it keeps a fraction such as 12.5,
         * which none of the int fields here could hold.
         */
        private double founder_money;
        private int yitiqu;
        private int weitiqu;
        private int shenqing;

        public int getCount_all() {
            return count_all;
        }

        public void setCount_all(int count_all) {
            this.count_all = count_all;
        }

        public int getCount_zhuan() {
            return count_zhuan;
        }

        public void setCount_zhuan(int count_zhuan) {
            this.count_zhuan = count_zhuan;
        }

        public int getCount_jin() {
            return count_jin;
        }

        public void setCount_jin(int count_jin) {
            this.count_jin = count_jin;
        }

        public int getCount_yin() {
            return count_yin;
        }

        public void setCount_yin(int count_yin) {
            this.count_yin = count_yin;
        }

        public int getCount_vip() {
            return count_vip;
        }

        public void setCount_vip(int count_vip) {
            this.count_vip = count_vip;
        }

        public int getYingyee() {
            return yingyee;
        }

        public void setYingyee(int yingyee) {
            this.yingyee = yingyee;
        }

        public double getFounder_money() {
            return founder_money;
        }

        public void setFounder_money(double founder_money) {
            this.founder_money = founder_money;
        }

        public int getYitiqu() {
            return yitiqu;
        }

        public void setYitiqu(int yitiqu) {
            this.yitiqu = yitiqu;
        }

        public int getWeitiqu() {
            return weitiqu;
        }

        public void setWeitiqu(int weitiqu) {
            this.weitiqu = weitiqu;
        }

        public int getShenqing() {
            return shenqing;
        }

        public void setShenqing(int shenqing) {
            this.shenqing = shenqing;
        }
    }
}
