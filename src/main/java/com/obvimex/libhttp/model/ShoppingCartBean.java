/*
 * Nested model of cart contents: a ContentsBean holds two lists, chapters and packages, both typed
 * as ChaptersBean, so items of either kind share one shape. Getters return the stored lists
 * themselves. Any level may be null when not assigned, so check contents and each list before
 * iterating.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ShoppingCartBean {
    private ContentsBean contents;

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {
        private List<ChaptersBean> chapters;
        private List<ChaptersBean> packages;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public List<ChaptersBean> getPackages() {
            return packages;
        }

        public static class ChaptersBean {
            private String id;
            private String name;
            private String img;
            /**
             * The only int field here, so compare it numerically rather than as text.
             */
            private int is_package;
            /**
             * count, videos, q_num, price and yprice are Strings; parse them before arithmetic and
             * expect null.
             */
            private String count;
            private String videos;
            private String q_num;
            private String price;
            private String yprice;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getIs_package() {
                return is_package;
            }

            public String getCount() {
                return count;
            }

            public String getVideos() {
                return videos;
            }

            public String getQ_num() {
                return q_num;
            }

            public String getPrice() {
                return price;
            }

            public String getYprice() {
                return yprice;
            }
        }
    }
}
