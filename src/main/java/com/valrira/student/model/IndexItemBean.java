/*
 * Holds one list item's data as plain fields with getters and setters; nothing is derived or
 * checked. Prices and video counts are Strings while posts, favourable, buyers and islearning are
 * ints, so the string ones need parsing before arithmetic.
 */
package com.valrira.student.model;

import java.io.Serializable;

/**
 * Serializable so instances can go through Java serialization; every field is a String or int, and
 * both types serialize.
 */
public class IndexItemBean implements Serializable{

    private String id;
    private String sid;
    private String pic_url;
    private String pl_id;
    private String title;
    /**
     * price and yprice are text; a difference such as "30" minus "20" needs both parsed first,
     * giving 30 - 20 = 10.
     */
    private String price;
    private String yprice;
    /**
     * videos and total_videos are separate strings; nothing here keeps them related.
     */
    private String videos;
    private String total_videos;
    private int posts;
    /**
     * String here, unlike the Object img in ExcersizeResultBean.VideoBean.
     */
    private String img;
    private String q_num;
    private int favourable;
    private int buyers;

    /**
     * Unset ints read 0, so an absent islearning looks the same as 0.
     */
    private int islearning;

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getImg() { return img; }

    public void setImg(String img) { this.img = img; }

    public int getFavourable() {
        return favourable;
    }

    public void setFavourable(int favourable) {
        this.favourable = favourable;
    }

    public int getIslearning() {
        return islearning;
    }

    public void setIslearning(int islearning) {
        this.islearning = islearning;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYprice() {
        return yprice;
    }

    public void setYprice(String yprice) {
        this.yprice = yprice;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public void setTotal_videos(String total_videos) {
        this.total_videos = total_videos;
    }

    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public int getBuyers() {
        return buyers;
    }

    public void setBuyers(int buyers) {
        this.buyers = buyers;
    }

    public String getQ_num() {
        return q_num;
    }

    /**
     * Accepts any text, including null, unchecked.
     */
    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }
}
