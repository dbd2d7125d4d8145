package com.bridarel.app.yiqifu.model;

/**
 * Holder of the goods rows of an order to review (the server's data array holds DataBean).
 */
public class OrderEvaluatingBean {

    /**
     * is_comment "1" once the goods has been reviewed.
     */
    public static class DataBean {

        private String id;
        private String order_id;
        private String name;
        private String thumb;
        private String is_comment;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getIs_comment() {
            return is_comment;
        }
    }
}
