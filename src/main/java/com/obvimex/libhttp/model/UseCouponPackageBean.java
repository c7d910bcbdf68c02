/*
 * Flat read-only model with id, title, img, course_num, video_num, question_num, expiry_date,
 * price and yprice. All are Strings with no setters, so counts and prices need parsing and
 * expiry_date is left as raw text.
 */
package com.obvimex.libhttp.model;

public class UseCouponPackageBean {
    private String id;
    private String title;
    private String img;
    private String course_num;
    private String video_num;
    private String question_num;
    private String expiry_date;
    private String price;
    private String yprice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }
}
