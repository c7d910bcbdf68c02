/*
 * Holds the data for one package listing: display fields (image, title, summary, link), counts of
 * videos, exercises and courses, bought and state values, and a list of chapter entries, each a
 * chapters object with its own prices and counts. Both classes are plain mutable holders with
 * getter/setter pairs and no validation, so every value is whatever the last setter stored.
 * Several accessor names do not match their fields (getImg_url for imgUrl, getQ_num for qNum,
 * setchapters in lower case), so anything that derives property names from accessors sees those
 * spellings, not the field names.
 */
package com.valrira.student.model;

import java.util.List;

/**
 * FileName: m_package
 * 套餐model
 */
public class m_package {

    /**
     * Stays null until setchapters is called; getChapters returns this same list reference, so
     * changes callers make through it are visible here.
     */
    private List<chapters> chapters;
    private String imgUrl;
    private String title;
    private String summary;
    private int videoNum;
    /**
     * Price is a boxed Double, so an unset price reads as null, while the int counts default to 0;
     * callers that unbox it must handle null.
     */
    private Double price;
    private int exNum;
    private int courseNum;
    private String herf;
    private int bought;
    private int state;

    public int getBought() {
        return bought;
    }

    public List<chapters> getChapters() {
        return chapters;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getExNum() {
        return exNum;
    }

    public String getHerf() {
        return herf;
    }

    /**
     * Exposes imgUrl under an underscore-style name; setImg_url is its matching setter.
     */
    public String getImg_url() {
        return imgUrl;
    }

    public Double getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setBought(int bought) {
        this.bought = bought;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setExNum(int exNum) {
        this.exNum = exNum;
    }

    public void setHerf(String herf) {
        this.herf = herf;
    }

    public void setImg_url(String img_url) {
        this.imgUrl = img_url;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setchapters(List<chapters> chapters) {
        this.chapters = chapters;
    }

    /**
     * Declared as a non-static inner class, so creating a chapters instance needs an enclosing
     * m_package instance (outer.new chapters()).
     */
    public class chapters{

        private int id;
        private String title;
        private int sid;
        private String description;
        /**
         * price and yprice are both nullable Doubles kept side by side; nothing here relates or
         * compares them.
         */
        private Double price;
        private Double yprice;
        private String img2;
        private int videos;
        private int qNum;
        private int posts;
        private int mid;
        private String author;
        private int buyers;

        public String getAuthor() {
            return author;
        }

        public int getBuyers() {
            return buyers;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getImg2() {
            return img2;
        }

        public int getMid() {
            return mid;
        }

        public int getPosts() {
            return posts;
        }

        public Double getPrice() {
            return price;
        }

        /**
         * The private qNum is reachable only through the underscore-named pair getQ_num and
         * setQ_num.
         */
        public int getQ_num() {
            return qNum;
        }

        public int getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public int getVideos() {
            return videos;
        }

        public Double getYprice() {
            return yprice;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBuyers(int buyers) {
            this.buyers = buyers;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setQ_num(int q_num) {
            this.qNum = q_num;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public void setYprice(Double yprice) {
            this.yprice = yprice;
        }
    }
}
