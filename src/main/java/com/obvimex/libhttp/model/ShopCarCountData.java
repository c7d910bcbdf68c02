/*
 * Holds one int count, which is 0 whenever it was never assigned.
 */
package com.obvimex.libhttp.model;

public class ShopCarCountData {
    private int count;

    public int getCount() {
        return count;
    }
}
