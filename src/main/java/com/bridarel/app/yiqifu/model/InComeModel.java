package com.bridarel.app.yiqifu.model;

/**
 * One income record: memo says where it came from, createtime is Unix seconds.
 */
public class InComeModel {

    private String memo;
    private String money;
    private String createtime;

    public String getMemo() {
        return memo;
    }

    public String getMoney() {
        return money;
    }

    public String getCreatetime() {
        return createtime;
    }
}
