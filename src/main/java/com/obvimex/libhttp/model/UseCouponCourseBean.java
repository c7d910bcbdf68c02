/*
 * Flat read-only model of one entry: id, sid, title, pic_url and counts such as total_videos,
 * q_num and buyers. Every field, price and yprice included, is a String, so parse before
 * arithmetic and expect null.
 */
package com.obvimex.libhttp.model;

public class UseCouponCourseBean {
    private String id;
    private String sid;
    private String title;
    private String pic_url;
    private String total_videos;
    private String q_num;
    private String buyers;
    private String price;
    private String yprice;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public String getQ_num() {
        return q_num;
    }

    public String getBuyers() {
        return buyers;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }
}
