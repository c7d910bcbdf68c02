/*
 * Models one page of information articles. The outer class has no fields of its own and only
 * scopes DataBeanX, which carries the current page number and that page's articles.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

public class InfomationBean {
    public static class DataBeanX {
        /**
         * An int, so a missing key reads 0 rather than signalling that the value is absent.
         */
        private int current_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Serializable because the home page caches the list (INDEX_DATA_INFOS).
         */
        public static class DataBean implements Serializable {
            /**
             * All six fields are Strings, so each article serializes whole; with no
             * serialVersionUID declared, changing them breaks lists cached earlier.
             */
            private String title;
            private String description;
            private String label;
            private String image;
            private String link;
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getLabel() {
                return label;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
