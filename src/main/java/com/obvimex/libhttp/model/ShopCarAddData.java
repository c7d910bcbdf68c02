/*
 * Carries an int exist and a count kept as a String, not a number.
 */
package com.obvimex.libhttp.model;

public class ShopCarAddData {
    private int exist;
    private String count;

    public int getExist() {
        return exist;
    }

    public String getCount() {
        return count;
    }
}
