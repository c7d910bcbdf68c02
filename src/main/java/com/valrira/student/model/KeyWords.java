/*
 * Search history entry made of a name, a keyword and a time; only keyword can be read back, and id
 * has no accessor at all.
 */
package com.valrira.student.model;

/**
 * Stored with DbUtils in the table of this class; id is the primary key that DbUtils assigns on
 * save.
 */
public class KeyWords {
    private int id;
    private String name;
    private String keyword;
    private long time;

    public String getKeyword() {
        return keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
