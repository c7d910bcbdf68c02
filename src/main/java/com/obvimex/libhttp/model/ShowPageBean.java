/*
 * Carries one int, show, which reads 0 until set.
 */
package com.obvimex.libhttp.model;

public class ShowPageBean {

    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
