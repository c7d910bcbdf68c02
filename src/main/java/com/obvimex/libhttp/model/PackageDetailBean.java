/*
 * Holds one package's detail as plain fields with a getter and setter for each, plus three nested
 * holders: FmBean wrapping a list of AlbumBean, and lists of CoursesBean and ExamBean. No method
 * computes or checks anything. Each getter returns the field as stored and each setter overwrites
 * it, so callers can fill the object through setters and read it back through getters in any
 * order. Fields not yet set keep Java defaults, so reference fields read as null and int fields as
 * 0.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class PackageDetailBean {

    private String title;
    private String img;
    private String img2;
    /**
     * price is text while yprice is an int, so comparing them needs price parsed first; for
     * example, Integer.parseInt on a blank or non-numeric price throws NumberFormatException.
     */
    private String price;
    private int yprice;
    private String desc;
    private String desc_img;
    private String expiry_date;
    /**
     * is_buy, in_cart and onshelf are ints rather than booleans; the code puts no limit on their
     * values, and each reads 0 until set.
     */
    private int is_buy;
    private int in_cart;
    private int onshelf;
    /**
     * These counts are stored as given and never derived from the lists below, so course_num can
     * differ from courses.size() and nothing keeps them in step.
     */
    private int course_num;
    private int video_num;
    private int question_num;
    private int buyer_num;
    private int praise_num;
    /**
     * fm, courses and exam start null, so a caller iterating them must check for null first;
     * setting an empty list is the way to mean no entries without a null.
     */
    private FmBean fm;
    private List<CoursesBean> courses;
    private List<ExamBean> exam;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getImg2() {
        return img2;
    }

    public String getPrice() {
        return price;
    }

    public int getYprice() {
        return yprice;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getOnshelf() {
        return onshelf;
    }

    public int getCourse_num() {
        return course_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public int getBuyer_num() {
        return buyer_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public FmBean getFm() {
        return fm;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's list.
     */
    public List<CoursesBean> getCourses() {
        return courses;
    }

    public List<ExamBean> getExam() {
        return exam;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYprice(int yprice) {
        this.yprice = yprice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIn_cart(int in_cart) {
        this.in_cart = in_cart;
    }

    public void setOnshelf(int onshelf) {
        this.onshelf = onshelf;
    }

    public void setCourse_num(int course_num) {
        this.course_num = course_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public void setBuyer_num(int buyer_num) {
        this.buyer_num = buyer_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setFm(FmBean fm) {
        this.fm = fm;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getCourses.
     */
    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public void setExam(List<ExamBean> exam) {
        this.exam = exam;
    }

    /**
     * Wraps only the album list; reaching the albums takes two null checks, first fm and then
     * fm.getAlbum().
     */
    public static class FmBean {
        private List<AlbumBean> album;

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public void setAlbum(List<AlbumBean> album) {
            this.album = album;
        }

        public static class AlbumBean {

            /**
             * album_id and id are both Strings and separate fields; neither is set from the other.
             */
            private String album_id;
            private String pic;
            private String title;
            private String id;

            public String getAlbum_id() {
                return album_id;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Unlike the outer class, every field here is a String, including yprice and counts such as
     * q_num, buyers and videos, so numeric use needs parsing; as text, "12" sorts before "9".
     */
    public static class CoursesBean {

        private String id;
        private String sid;
        private String title;
        private String img;
        private String price;
        private String yprice;
        private String pic_url;
        private String q_num;
        private String buyers;
        private String posts;
        private String total_videos;
        private String videos;
        private String like;

        public String getId() {
            return id;
        }

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getBuyers() {
            return buyers;
        }

        public String getPosts() {
            return posts;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public String getVideos() {
            return videos;
        }

        public String getLike() {
            return like;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public void setBuyers(String buyers) {
            this.buyers = buyers;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }

        public void setTotal_videos(String total_videos) {
            this.total_videos = total_videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setLike(String like) {
            this.like = like;
        }
    }

    /**
     * Each exam entry is six independent String fields; url and img are kept as raw text with no
     * format check.
     */
    public static class ExamBean {

        private String id;
        private String subject;
        private String title;
        private String url;
        private String img;
        private String sid;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getSid() {
            return sid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
