/*
 * Read-only listing entry for a package: id, title, img2, course, video and question counts, price
 * and yprice, all strings, plus buyer_num as the only int. Counts and prices need parsing before
 * arithmetic, and buyer_num reads 0 when absent.
 */
package com.obvimex.libhttp.model;

public class PagckageBean {
    private String id;
    private String title;
    private String img2;
    private String course_num;
    private String video_num;
    private String question_num;
    private String price;
    private String yprice;
    private int buyer_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg2() {
        return img2;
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

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public int getBuyer_num() {
        return buyer_num;
    }
}
