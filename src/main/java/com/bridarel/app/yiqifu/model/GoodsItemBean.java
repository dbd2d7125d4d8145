/*
 * Shared base of list items: GoodsSecModel.DataBean and HomeCategoryBean's PackageXBean and
 * GoodsBean extend it, so a field added here appears in all three. Every value is a string with
 * only a getter, filled by parsing. Which keys are set depends on the answer; absent ones stay
 * null.
 */
package com.bridarel.app.yiqifu.model;

/**
 * A goods or shop package as the lists of the server's answers hold it.
 */
public class GoodsItemBean {

    private String id;
    private String name;
    private String slogan;
    private String title;
    private String thumb;
    private String img;
    private String url;
    private String money;
    private String original;
    private String guige;
    private String fenxiang;
    private String goods_num;
    private String spec;
    private String postage;
    /**
     * Counts and prices are text. Compare them only after parsing, because as strings "10" sorts
     * before "9".
     */
    private String stock;

    public String getId() {
        return id;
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

    public String getImg() {
        return img;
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
}
