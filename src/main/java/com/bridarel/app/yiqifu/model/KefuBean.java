/*
 * Parsed customer service reply: data carries the page picture and a list of contacts, each with a
 * thumb picture, a name and a wechat string.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the customer service page: the service picture and the contacts.
 */
public class KefuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String service_thumb;
        /**
         * Contacts come in the order the server sends them; the list stays null unless the parser
         * sets it, so check it before iterating.
         */
        private List<Data2Bean> data2;

        public String getService_thumb() {
            return service_thumb;
        }

        public List<Data2Bean> getData2() {
            return data2;
        }

        public static class Data2Bean {

            private String thumb;
            private String name;
            private String wechat;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }

            public String getWechat() {
                return wechat;
            }
        }
    }
}
