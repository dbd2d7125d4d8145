/*
 * Maps the banner answer to a list of entries, each with a picture, a link and a name. It reads no
 * status code, and a missing data key leaves the list null.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the home banner request.
 */
public class HomeBannerModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String thumb;
        private String path_url;
        private String name;

        public String getThumb() {
            return thumb;
        }

        public String getPath_url() {
            return path_url;
        }

        public String getName() {
            return name;
        }
    }
}
