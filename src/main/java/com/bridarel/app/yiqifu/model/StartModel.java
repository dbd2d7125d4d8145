/*
 * Parsed start page reply: colours, a background, an optional video, a button, an open_page value
 * and image pages, with is_video choosing between the video and the images.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the start page request.
 */
public class StartModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * is_video 1 plays open_page_video; otherwise imgArray is shown as pages.
     */
    public static class DataBean {

        private String color;
        private String background;
        private String open_page_video;
        private String button;
        private String open_page;
        /**
         * is_video is an int, so any value other than 1, including the default 0 when the key is
         * absent, falls to the image pages.
         */
        private int is_video;
        /**
         * It may stay null, so check it before showing pages.
         */
        private List<String> imgArray;

        public String getColor() {
            return color;
        }

        public String getBackground() {
            return background;
        }

        public String getOpen_page_video() {
            return open_page_video;
        }

        public String getButton() {
            return button;
        }

        public String getOpen_page() {
            return open_page;
        }

        public int getIs_video() {
            return is_video;
        }

        public List<String> getImgArray() {
            return imgArray;
        }
    }
}
