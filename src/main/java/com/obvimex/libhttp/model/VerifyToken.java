/*
 * Holds int count and int credits, both 0 when never assigned.
 */
package com.obvimex.libhttp.model;

public class VerifyToken {
    private int count;
    private int credits;

    public int getCount() {
        return count;
    }

    public int getCredits() {
        return credits;
    }
}
