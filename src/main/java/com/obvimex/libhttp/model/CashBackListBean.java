/*
 * Holds a list of cash-back records, each with a type, description, creation time, money and
 * status; a missing list stays null rather than empty.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class CashBackListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String desc;
        private String create_time;
        private String money;
        /**
         * status is an int while money and create_time are raw Strings.
         */
        private int status;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }
    }
}
