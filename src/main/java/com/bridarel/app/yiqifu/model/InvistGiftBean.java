/*
 * Maps the invite answer to a code and a DataBean of four strings. Only getters exist, so values
 * come from parsing, and an absent key leaves its field null.
 */
package com.bridarel.app.yiqifu.model;

/**
 * Answer of the invite page: the poster picture, the user and the share address.
 */
public class InvistGiftBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String share_img;
        private String username;
        private String avatar;
        private String share_url;

        public String getShare_img() {
            return share_img;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
