/*
 * Holds one free-zone item: id, title, image, pl_id, duration, video total and a learning flag.
 * The id and total_videos are Strings, so numeric use needs parsing.
 */
package com.obvimex.libhttp.model;

/**
 * An item of the free zone: a chapter (type "chapter") or a single video (type "video").
 */
public class FreeZoneBean {
    private String id;
    private String title;
    private String img;
    private String pl_id;
    /**
     * duration is a raw String; nothing here parses it.
     */
    private String duration;
    private String total_videos;
    /**
     * islearning is an int that reads 0 when not filled.
     */
    private int islearning;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPl_id() {
        return pl_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public int getIslearning() {
        return islearning;
    }
}
