/*
 * Read-only record of one history entry: an int id, a title, and the count kept as a string.
 */
package com.obvimex.libhttp.model;

public class QuestionHistoryCountBean {
    private int id;
    private String title;
    private String count;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }
}
