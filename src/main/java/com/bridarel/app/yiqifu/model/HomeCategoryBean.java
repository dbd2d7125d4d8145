/*
 * Maps the home-page answer to one DataBean holding the user's group id, the shop packages and the
 * categories, each with its own goods. Package and goods entries reuse GoodsItemBean; goods add
 * share money and level-up money. Gson fills fields by their names, except the one key renamed
 * below.
 */
package com.bridarel.app.yiqifu.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of the home page goods request: the user's group, the shop packages and the goods
 * categories with their goods.
 */
public class HomeCategoryBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, so a missing key reads as 0.
         */
        private int group_id;
        @SerializedName("package")
        private List<PackageXBean> packageX;
        /**
         * This is the nested CategoryBean, not the top-level model.CategoryBean; importing the
         * other one here would clash.
         */
        private List<CategoryBean> category;

        public int getGroup_id() {
            return group_id;
        }

        public List<PackageXBean> getPackageX() {
            return packageX;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        /**
         * A shop package (key "package" in the JSON).
         */
        public static class PackageXBean extends GoodsItemBean {
        }

        /**
         * is_across "0" shows the goods as a grid, "1" as a horizontal strip.
         */
        public static class CategoryBean {

            private String id;
            private String name;
            private String image;
            private String is_across;
            private List<GoodsBean> goods;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getIs_across() {
                return is_across;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean extends GoodsItemBean {

                /**
                 * Strings like the inherited price fields; parse them before any arithmetic.
                 */
                private String share_money;
                private String lv_up_money;

                public String getShare_money() {
                    return share_money;
                }

                public String getLv_up_money() {
                    return lv_up_money;
                }
            }
        }
    }
}
