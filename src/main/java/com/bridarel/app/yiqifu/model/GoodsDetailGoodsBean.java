/*
 * Maps the goods-detail answer to a code and one DataBean. The DataBean holds the goods fields,
 * banner pictures, the user's group-buy state, the reviews and the detail-page tabs. The nested
 * types follow the answer's nested objects and arrays. They have only getters, so every value
 * comes from parsing. A key absent from the answer leaves an object field null and an int field 0.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the goods detail request (normal, flash sale and group-buy goods).
 */
public class GoodsDetailGoodsBean {

    /**
     * An int, so a missing key reads as 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * firsttime, lasttime (flash sale) and the jigsaw times are Unix seconds.
     */
    public static class DataBean {

        /**
         * group_id and members_count are ints, so a missing key reads as 0, not null.
         */
        private int group_id;
        private int members_count;
        private List<String> banner;
        private String money;
        private String original;
        private String sales;
        private String comment_count;
        private String postage;
        private String name;
        private String slogan;
        private String thumb;
        /**
         * A text flag, so checks compare strings rather than a boolean.
         */
        private String is_completed;
        private String jigsaw_time;
        private String firsttime;
        private String lasttime;
        /**
         * An object field, so it is null when the answer lacks it; check it before reading its
         * avatars or times.
         */
        private JigsawBean jigsaw;
        /**
         * These lists are null, not empty, when their key is absent, so null-check them before
         * iterating.
         */
        private List<CommentBean> comment;
        private List<WebBean> web;

        public int getGroup_id() {
            return group_id;
        }

        public int getMembers_count() {
            return members_count;
        }

        public List<String> getBanner() {
            return banner;
        }

        public String getMoney() {
            return money;
        }

        public String getOriginal() {
            return original;
        }

        public String getSales() {
            return sales;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getPostage() {
            return postage;
        }

        public String getName() {
            return name;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getThumb() {
            return thumb;
        }

        public String getIs_completed() {
            return is_completed;
        }

        public String getJigsaw_time() {
            return jigsaw_time;
        }

        public String getFirsttime() {
            return firsttime;
        }

        public String getLasttime() {
            return lasttime;
        }

        public JigsawBean getJigsaw() {
            return jigsaw;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public List<WebBean> getWeb() {
            return web;
        }

        /**
         * The user's running group buy: member avatars, share address, start and end (seconds).
         */
        public static class JigsawBean {

            private List<String> avatars;
            private String url;
            /**
             * createtime and deadline stay strings and must be parsed to numbers before working
             * out time left.
             */
            private String createtime;
            private String deadline;

            public List<String> getAvatars() {
                return avatars;
            }

            public String getUrl() {
                return url;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getDeadline() {
                return deadline;
            }
        }

        /**
         * One buyer review: star is the score as text ("4.5"), createtime a readable date.
         */
        public static class CommentBean {

            /**
             * GoodsDetailEvaluateBean.DataBean extends this type, so renaming or removing a field
             * here also changes how review-list items are read.
             */
            private String createtime;
            private String spec;
            private String ordernum;
            private String ordertime;
            private String avatar;
            private String nickname;
            /**
             * Parse before numeric use, for example "4.5" to 4.5f for a rating display.
             */
            private String star;
            private String comment;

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
        }

        /**
         * One tab of the detail pages: its title and the page address.
         */
        public static class WebBean {

            private String name;
            private String location;

            public String getName() {
                return name;
            }

            public String getLocation() {
                return location;
            }
        }
    }
}
