/*
 * Holds daily exercise status, with is_done as an int that defaults to 0, and counts, credits and
 * rank kept as Strings.
 */
package com.obvimex.libhttp.model;

public class ExerciseOnceDayData {
    private int is_done;
    private String counts;
    private String credits;
    private String rank;

    public int getIs_done() {
        return is_done;
    }

    public String getCounts() {
        return counts;
    }

    public String getCredits() {
        return credits;
    }

    public String getRank() {
        return rank;
    }
}
