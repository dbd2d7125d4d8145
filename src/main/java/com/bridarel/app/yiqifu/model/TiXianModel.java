package com.bridarel.app.yiqifu.model;

/**
 * One withdrawal: add_time in Unix seconds, withdraw_type "a" for Alipay, else WeChat.
 */
public class TiXianModel {

    private String add_time;
    private String withdraw_type;
    private String money;
    private String fee;

    public String getAdd_time() {
        return add_time;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public String getMoney() {
        return money;
    }

    public String getFee() {
        return fee;
    }
}
