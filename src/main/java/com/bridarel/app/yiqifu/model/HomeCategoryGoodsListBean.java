package com.bridarel.app.yiqifu.model;

/**
 * Answer of one home category's goods list: the same fields as the goods search's answer.
 */
public class HomeCategoryGoodsListBean extends SearchBean {
}
