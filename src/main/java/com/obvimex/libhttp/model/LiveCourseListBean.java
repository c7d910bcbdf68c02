/*
 * One entry of a live-course list: chapter and video ids, an order value, a chapter name, a
 * picture, a live time and a video length, all as text.
 */
package com.obvimex.libhttp.model;

public class LiveCourseListBean {
    private String cid;
    private String vid;
    /**
     * Held as a string, so sorting by it is lexical unless it is parsed first: "10" sorts before
     * "9".
     */
    private String disorder;
    private String chapter_name;
    private String pic_url;
    private String live_time;
    private String video_timelen;

    public String getCid() {
        return cid;
    }

    public String getVid() {
        return vid;
    }

    public String getDisorder() {
        return disorder;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLive_time() {
        return live_time;
    }

    public String getVideo_timelen() {
        return video_timelen;
    }
}
