/*
 * Serializable, so a row can travel between screens in an Intent or Bundle. Every field is a
 * read-only string set by parsing. That includes price, sales and count, which callers must parse
 * before doing arithmetic.
 */
package com.bridarel.app.yiqifu.model;

import java.io.Serializable;

/**
 * One goods row of a category or an order.
 */
public class Goods implements Serializable {

    private String id;
    private String name;
    private String thumb;
    private String category_name;
    private String money;
    private String original;
    private String sales;
    private String num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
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

    public String getSales() {
        return sales;
    }

    public String getNum() {
        return num;
    }
}
