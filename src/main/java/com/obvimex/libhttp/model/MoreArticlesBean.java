/*
 * Wraps a further page of articles. data holds an inner object whose own data field is the list,
 * so the items sit two levels deep. Each item has an id, a title, an image, a link and hits.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MoreArticlesBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String title;
            private String image;
            private String link;
            /**
             * hits is text, so parse it before sorting numerically: "9" would sort after "10".
             */
            private String hits;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getHits() {
                return hits;
            }
        }
    }
}
