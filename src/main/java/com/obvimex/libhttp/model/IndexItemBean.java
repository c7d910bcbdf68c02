/*
 * Holds one item's parsed fields as a flat bean, combining keys found separately in VideosBean
 * (pl_id, img, favourable, islearning) and in ChaptersBean (sid, q_num, pic_url, total_videos,
 * videos), plus in_cart. It implements Serializable, so an instance can be passed through Java
 * object serialization. Getters return fields as stored and setters assign without checks.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to read
 * back with InvalidClassException.
 */
public class IndexItemBean implements Serializable {
    /**
     * The int fields default to 0 when never set or when the source has no value. A 0 therefore
     * cannot be told apart from an explicit zero.
     */
    private int buyers;
    private String desc;
    private int favourable;
    private int have_buy;
    private String id;
    private String img;
    private int in_cart;
    private int islearning;
    private String pic_url;
    private String pl_id;
    private int posts;
    /**
     * price and yprice are Strings, so callers parse them before any numeric use.
     */
    private String price;
    private String q_num;
    private String sid;
    private String title;
    private String total_videos;
    private String videos;
    private String yprice;

    public int getBuyers() {
        return buyers;
    }

    public String getDesc() {
        return desc;
    }

    public int getFavourable() {
        return favourable;
    }

    public int getHave_buy() {
        return have_buy;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getIslearning() {
        return islearning;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPl_id() {
        return pl_id;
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

    public String getVideos() {
        return videos;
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

    public void setFavourable(int favourable) {
        this.favourable = favourable;
    }

    public void setHave_buy(int have_buy) {
        this.have_buy = have_buy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIn_cart(int in_cart) {
        this.in_cart = in_cart;
    }

    public void setIslearning(int islearning) {
        this.islearning = islearning;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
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

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setYprice(String yprice) {
        this.yprice = yprice;
    }
}
