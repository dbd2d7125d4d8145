package com.bridarel.app.yiqifu.model;

/**
 * One cart row. choosed is not sent by the server: it is the row's tick in the cart screen.
 */
public class CartModel {

    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String money;
    private int goods_num;
    private boolean choosed;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getMoney() {
        return money;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
