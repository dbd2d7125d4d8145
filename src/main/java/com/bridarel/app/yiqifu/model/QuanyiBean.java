/*
 * Parsed open-shop reply: four top texts, the user's group as an int, shop picture entries and the
 * packages on offer, which reuse the fields of GoodsItemBean.
 */
package com.bridarel.app.yiqifu.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of the open-shop page: texts, the user's group, shop pictures and packages.
 */
public class QuanyiBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TopBean top;
        /**
         * group is an int here, unlike the string group_id of MineBean, so it can be compared
         * without parsing.
         */
        private int group;
        private List<ShopBean> shop;
        /**
         * package is a Java keyword and cannot name a field. The field is therefore packageX, and
         * Gson's SerializedName maps the JSON key package onto it; without the annotation the list
         * would stay null.
         */
        @SerializedName("package")
        private List<PackageXBean> packageX;

        public TopBean getTop() {
            return top;
        }

        public int getGroup() {
            return group;
        }

        public List<ShopBean> getShop() {
            return shop;
        }

        public List<PackageXBean> getPackageX() {
            return packageX;
        }

        public static class TopBean {

            private String top_1;
            private String top_2;
            private String top_3;
            private String top_4;

            public String getTop_1() {
                return top_1;
            }

            public String getTop_2() {
                return top_2;
            }

            public String getTop_3() {
                return top_3;
            }

            public String getTop_4() {
                return top_4;
            }
        }

        public static class ShopBean {

            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A shop package (key "package" in the JSON).
         */
        public static class PackageXBean extends GoodsItemBean {
        }
    }
}
