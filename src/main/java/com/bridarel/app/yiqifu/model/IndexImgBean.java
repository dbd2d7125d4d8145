package com.bridarel.app.yiqifu.model;

import java.io.Serializable;

/**
 * Holder of the share goods picture record.
 */
public class IndexImgBean {

    /**
     * Picture, share address and the two title lines of a share poster.
     */
    public static class DataBean implements Serializable {

        private String img;
        private String url;
        private String title_yl;
        private String title_fu;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle_yl() {
            return title_yl;
        }

        public String getTitle_fu() {
            return title_fu;
        }
    }
}
