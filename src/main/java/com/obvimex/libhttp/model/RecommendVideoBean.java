/*
 * Read-only pair of strings, vid and title, both null when not filled.
 */
package com.obvimex.libhttp.model;

public class RecommendVideoBean {
    private String vid;
    private String title;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
