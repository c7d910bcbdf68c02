/*
 * Mutable holder for one course record with eighteen private fields, each exposed through a getter
 * that returns it and a setter that replaces it. Nothing is validated or derived. buyers, have_buy
 * and posts are ints that default to 0. Every other field, including all price and video figures,
 * is a String that stays null until set.
 */
package com.obvimex.libhttp.model;

public class CourseBean {
    /**
     * This buyers is an int, while HotsBean in ClassesHomeBean holds buyers as a String.
     */
    private int buyers;
    private String desc;
    /**
     * have_buy is an int, not a boolean, so any integer is stored. An unset value and an explicit
     * 0 look the same.
     */
    private int have_buy;
    private String id;
    private String img2;
    private String mid;
    /**
     * The four price strings (mprice, price, y_mprice, yprice) are kept side by side, and none is
     * computed from another. Arithmetic on them needs parsing first.
     */
    private String mprice;
    private String pic_url;
    private int posts;
    private String price;
    private String q_num;
    private String sid;
    private String title;
    /**
     * total_videos and videos are both Strings with no relation enforced between them. For
     * example, videos may exceed total_videos without any error.
     */
    private String total_videos;
    private String version;
    private String videos;
    private String y_mprice;
    private String yprice;

    public int getBuyers() {
        return buyers;
    }

    public String getDesc() {
        return desc;
    }

    public int getHave_buy() {
        return have_buy;
    }

    public String getId() {
        return id;
    }

    public String getImg2() {
        return img2;
    }

    public String getMid() {
        return mid;
    }

    public String getMprice() {
        return mprice;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getPosts() {
        return posts;
    }

    public String getPrice() {
        return price;
    }

    public String getQ_num() {
        return q_num;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public String getVersion() {
        return version;
    }

    public String getVideos() {
        return videos;
    }

    public String getY_mprice() {
        return y_mprice;
    }

    public String getYprice() {
        return yprice;
    }

    public void setBuyers(int buyers) {
        this.buyers = buyers;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHave_buy(int have_buy) {
        this.have_buy = have_buy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_videos(String total_videos) {
        this.total_videos = total_videos;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setY_mprice(String y_mprice) {
        this.y_mprice = y_mprice;
    }

    public void setYprice(String yprice) {
        this.yprice = yprice;
    }
}
