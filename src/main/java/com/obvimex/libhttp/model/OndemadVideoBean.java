/*
 * Read-only record of one video: its vid, title and img, all strings that stay null when not
 * filled.
 */
package com.obvimex.libhttp.model;

public class OndemadVideoBean {
    private String vid;
    private String title;
    private String img;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
