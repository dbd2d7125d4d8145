package com.bridarel.app.yiqifu.model;

/**
 * One goods category: its picture and name.
 */
public class CategoryBean {

    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
