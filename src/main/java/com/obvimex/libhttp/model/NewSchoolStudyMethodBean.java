/*
 * Pairs top-level code, msg and time values with a list of DataBean records, all read and written
 * through plain accessors. Its outer shape matches LastLearnSyncInfo, except that data is a List
 * rather than a single object. Callers therefore iterate over it and must handle both a null list
 * and an empty one.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class NewSchoolStudyMethodBean {

    private int code;
    private String msg;
    private int time;
    /**
     * Null until setData runs. An empty list and a null list are different states that callers
     * have to tell apart before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so each record can be created without an outer NewSchoolStudyMethodBean
     * instance.
     */
    public static class DataBean {

        private String id;
        private String sid;
        private String mid;
        private String title;
        /**
         * price, mprice, yprice and y_mprice are four separate String fields. None is derived from
         * another, and no number format is enforced on any of them.
         */
        private String price;
        private String mprice;
        private String yprice;
        private String y_mprice;
        /**
         * img2 and pic_url are kept as raw Strings; nothing here checks their form.
         */
        private String img2;
        /**
         * desc is stored exactly as given, including null or empty text.
         */
        private String desc;
        /**
         * have_buy and posts are the only int fields here and read 0 when unset, which cannot be
         * told apart from a real zero.
         */
        private int have_buy;
        private String version;
        private String pic_url;
        /**
         * videos and total_videos are Strings, while LastLearnSyncInfo.DataBean keeps videos as an
         * int, so moving values between the two needs parsing.
         */
        private String videos;
        private String total_videos;
        private int posts;
        /**
         * q_num is a String in this record but an int in LastLearnSyncInfo.DataBean and
         * MySynCourseBean.
         */
        private String q_num;
        private String buyers;

        public String getId() {
            return id;
        }

        public String getSid() {
            return sid;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getMprice() {
            return mprice;
        }

        public String getYprice() {
            return yprice;
        }

        public String getY_mprice() {
            return y_mprice;
        }

        public String getImg2() {
            return img2;
        }

        public String getDesc() {
            return desc;
        }

        public int getHave_buy() {
            return have_buy;
        }

        public String getVersion() {
            return version;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getVideos() {
            return videos;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public int getPosts() {
            return posts;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getBuyers() {
            return buyers;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setMprice(String mprice) {
            this.mprice = mprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public void setY_mprice(String y_mprice) {
            this.y_mprice = y_mprice;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHave_buy(int have_buy) {
            this.have_buy = have_buy;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setTotal_videos(String total_videos) {
            this.total_videos = total_videos;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public void setBuyers(String buyers) {
            this.buyers = buyers;
        }
    }
}
