/*
 * Holds a single int id, which is 0 when never assigned.
 */
package com.obvimex.libhttp.model;

public class SubmitOrderBean {
    private int id;

    public int getId() {
        return id;
    }
}
