/*
 * Wraps a data list of items, each with id, title, url and an int type; the list is null when
 * absent and is returned as is.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class NewSchoolmationBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private int type;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
