/*
 * Holds one int isorder, which is 0 when never assigned.
 */
package com.obvimex.libhttp.model;

public class VideoIsOrderBean {
    private int isorder;

    public int getIsorder() {
        return isorder;
    }
}
