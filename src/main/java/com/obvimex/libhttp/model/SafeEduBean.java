/*
 * Holds two sections of one result: an ArticlesBean with paging numbers and a page of article
 * DataBean entries, and a separate list of VideosBean. Every class here only stores and returns
 * values; nothing computes pages, checks ranges or links articles to videos. Reference fields
 * start null and int fields 0, so an unset articles object or list must be checked before use.
 * Lists are returned and kept by reference, not copied.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class SafeEduBean {

    /**
     * articles is a single object while videos is a list, so an absent articles section is null
     * rather than empty.
     */
    private ArticlesBean articles;
    private List<VideosBean> videos;

    public ArticlesBean getArticles() {
        return articles;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setArticles(ArticlesBean articles) {
        this.articles = articles;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public static class ArticlesBean {

        /**
         * The paging numbers are stored exactly as given and never recomputed. For instance,
         * nothing makes next_page equal current_page + 1 or checks current_page against last_page,
         * and count and total are separate fields with no relation enforced.
         */
        private int count;
        private int pre_page;
        private int current_page;
        private int page_size;
        private int next_page;
        private int last_page;
        private int total;
        private String url;
        /**
         * data holds the entries of one page; this code does not tie its size to page_size or
         * count.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public int getPre_page() {
            return pre_page;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getNext_page() {
            return next_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public int getTotal() {
            return total;
        }

        public String getUrl() {
            return url;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPre_page(int pre_page) {
            this.pre_page = pre_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String id;
            /**
             * hits and sort are Strings, so ordering by them as text puts "10" before "9"; parse
             * them first to get a numeric order.
             */
            private String hits;
            private String user_device;
            private String label;
            private String create_time;
            private String link;
            private String image;
            private String description;
            private String sort;
            private String title;
            /**
             * from and author are typed Object, so any value may be stored. A reader must test the
             * runtime type, for example with instanceof String, before casting, or a
             * ClassCastException follows.
             */
            private Object from;
            private Object author;
            private String device;

            public String getId() {
                return id;
            }

            public String getHits() {
                return hits;
            }

            public String getUser_device() {
                return user_device;
            }

            public String getLabel() {
                return label;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getLink() {
                return link;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public String getSort() {
                return sort;
            }

            public String getTitle() {
                return title;
            }

            public Object getFrom() {
                return from;
            }

            public Object getAuthor() {
                return author;
            }

            public String getDevice() {
                return device;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public void setUser_device(String user_device) {
                this.user_device = user_device;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setFrom(Object from) {
                this.from = from;
            }

            public void setAuthor(Object author) {
                this.author = author;
            }

            public void setDevice(String device) {
                this.device = device;
            }
        }
    }

    public static class VideosBean {

        private String id;
        private String img;
        private String title;
        /**
         * duration and timelen are both Strings and independent; neither is filled from the other,
         * and no time format is checked.
         */
        private String duration;
        private String pl_id;
        private String cid;
        private String timelen;
        /**
         * islearning and favourable are ints, not booleans, and read 0 until set.
         */
        private int islearning;
        private int favourable;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getCid() {
            return cid;
        }

        public String getTimelen() {
            return timelen;
        }

        public int getIslearning() {
            return islearning;
        }

        public int getFavourable() {
            return favourable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setTimelen(String timelen) {
            this.timelen = timelen;
        }

        public void setIslearning(int islearning) {
            this.islearning = islearning;
        }

        public void setFavourable(int favourable) {
            this.favourable = favourable;
        }
    }
}
