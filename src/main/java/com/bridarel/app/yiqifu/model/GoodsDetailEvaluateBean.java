package com.bridarel.app.yiqifu.model;

import java.util.ArrayList;

/**
 * Holder of the reviews of a goods (the server's data array holds DataBean).
 */
public class GoodsDetailEvaluateBean {

    /**
     * star is the score as text ("4.5"); pics the review's picture addresses, or null.
     */
    public static class DataBean extends GoodsDetailGoodsBean.DataBean.CommentBean {

        private ArrayList<String> pics;

        public ArrayList<String> getPics() {
            return pics;
        }
    }
}
