/*
 * Holds a list of items, each with an id, a title, a picture and a count, all strings; the list
 * sits directly under data.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MoreMeditationInfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String pic_url;
        /**
         * count is text; parse it before any arithmetic.
         */
        private String count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getCount() {
            return count;
        }
    }
}
