package com.bridarel.app.yiqifu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the reviews of a goods (the server's data array holds DataBean).
 */
public class GoodsDetailEvaluateBean {

    /**
     * star is the score as text ("4.5"); pics the review's picture addresses, or null.
     */
    public static class DataBean {

        private String createtime;
        private String spec;
        private String ordernum;
        private String ordertime;
        private String avatar;
        private String nickname;
        private String star;
        private String comment;
        private ArrayList<String> pics;

        public String getCreatetime() {
            return createtime;
        }

        public String getSpec() {
            return spec;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStar() {
            return star;
        }

        public String getComment() {
            return comment;
        }

        public ArrayList<String> getPics() {
            return pics;
        }
    }
}
