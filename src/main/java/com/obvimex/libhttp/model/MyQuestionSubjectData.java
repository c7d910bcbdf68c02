/*
 * Read-only record of one subject: an int id, the img3x image text, and counts kept as a string
 * rather than a number.
 */
package com.obvimex.libhttp.model;

public class MyQuestionSubjectData {
    private int id;
    private String img3x;
    private String counts;

    public int getId() {
        return id;
    }

    public String getImg3x() {
        return img3x;
    }

    public String getCounts() {
        return counts;
    }
}
