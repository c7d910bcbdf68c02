/*
 * Models one page of content wrapped under data: banners, a psychological section with a more
 * value and a list, an fm section of albums and recommendations, meditations and articles. Each
 * section is its own nested class, and every list or object is null when absent, so each part
 * needs a check before use. BannerBean is the one mutable type, through resId; everything else is
 * read-only.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class RecreationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when absent rather than empty; getBanner returns the held list itself, so adding to
         * a non-null list changes this bean.
         */
        private List<BannerBean> banner;
        private PsychologicalBean psychological;
        private FmBean fm;
        private List<MeditationBean> meditation;
        private List<ArticleBean> article;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public PsychologicalBean getPsychological() {
            return psychological;
        }

        public FmBean getFm() {
            return fm;
        }

        public List<MeditationBean> getMeditation() {
            return meditation;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        /**
         * resId stays -1 for a banner from the server, whose image is loaded from img; the
         * placeholder of an empty list sets a drawable resource instead.
         */
        public static class BannerBean {
            private String img;
            private String linkurl;
            /**
             * The initializer runs in the implicit no-arg constructor, so a BannerBean made with
             * new starts at -1; an instance created without running a constructor would hold 0
             * instead.
             */
            private int resId = -1;

            public String getImg() {
                return img;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public int getResId() {
                return resId;
            }

            /**
             * The only setter in RecreationBean; passing -1 makes the banner look like one from
             * the server again.
             */
            public void setResId(int resId) {
                this.resId = resId;
            }
        }

        public static class PsychologicalBean {
            /**
             * more is a single string next to the list, while each list item carries its own
             * link_url.
             */
            private String more;
            private List<ListBean> list;

            public String getMore() {
                return more;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * count is a string, like the count of MeditationBean, so sorting or summing needs
             * parsing.
             */
            public static class ListBean {
                private String title;
                private String count;
                private String pic_url;
                private String link_url;

                public String getTitle() {
                    return title;
                }

                public String getCount() {
                    return count;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public String getLink_url() {
                    return link_url;
                }
            }
        }

        /**
         * Two lists with different item types: albums carry album_id and pic, recommendations
         * carry fm_id, title and pic; either may be null while the other is set.
         */
        public static class FmBean {
            private List<AlbumBean> album;
            private List<RecommendBean> recommend;

            public List<AlbumBean> getAlbum() {
                return album;
            }

            public List<RecommendBean> getRecommend() {
                return recommend;
            }

            public static class AlbumBean {
                private String album_id;
                private String pic;

                public String getAlbum_id() {
                    return album_id;
                }

                public String getPic() {
                    return pic;
                }
            }

            public static class RecommendBean {
                private String fm_id;
                private String title;
                private String pic;

                public String getFm_id() {
                    return fm_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getPic() {
                    return pic;
                }
            }
        }

        /**
         * Shares title, pic_url and count with PsychologicalBean.ListBean but adds id and has no
         * link_url.
         */
        public static class MeditationBean {
            private String id;
            private String title;
            private String pic_url;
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

        /**
         * Uses image and link where other sections use pic_url or pic and link_url, and keeps hits
         * as a string counter.
         */
        public static class ArticleBean {
            private String id;
            private String title;
            private String image;
            private String link;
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
