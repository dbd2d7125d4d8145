/*
 * Maps the income-ranking answer: the top three users as separate fields and the rest as a list,
 * all of type OtherBean. Any of the three is null when the answer lacks it, so check each before
 * use.
 */
package com.bridarel.app.yiqifu.model;

import java.util.List;

/**
 * Answer of the income ranking: the first three and the others.
 */
public class IncomeRankingBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OtherBean first;
        private OtherBean second;
        private OtherBean third;
        private List<OtherBean> other;

        public OtherBean getFirst() {
            return first;
        }

        public OtherBean getSecond() {
            return second;
        }

        public OtherBean getThird() {
            return third;
        }

        public List<OtherBean> getOther() {
            return other;
        }

        /**
         * One ranked user (the first three have the same shape).
         */
        public static class OtherBean {

            private String user_avatar;
            private String user_nickname;
            /**
             * Income is text; parse it before sorting or summing.
             */
            private String income;

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getIncome() {
                return income;
            }
        }
    }
}
