/*
 * Flat read-only entry with id, cid, img and title, all Strings and null when not assigned.
 */
package com.obvimex.libhttp.model;

public class VideoHistoryData {
    private String id;
    private String cid;
    private String img;
    private String title;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
