package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the goods search.
 */
public class SearchBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int group_id;
        private List<GoodsBean> goods;

        public int getGroup_id() {
            return group_id;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String id;
            private String name;
            private String slogan;
            private String title;
            private String thumb;
            private String img;
            private String url;
            private String money;
            private String original;
            private String share_money;
            private String lv_up_money;
            private String guige;
            private String fenxiang;
            private String goods_num;
            private String spec;
            private String postage;
            private String stock;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getMoney() {
                return money;
            }

            public String getOriginal() {
                return original;
            }

            public String getShare_money() {
                return share_money;
            }

            public String getLv_up_money() {
                return lv_up_money;
            }

            public String getGuige() {
                return guige;
            }

            public String getFenxiang() {
                return fenxiang;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getSpec() {
                return spec;
            }

            public String getPostage() {
                return postage;
            }

            public String getStock() {
                return stock;
            }
        }
    }
}
