/*
 * Wraps one integer, hwreview, from a response; it reads 0 when the key is absent.
 */
package com.obvimex.libhttp.model;

public class HWReviewBean {
    private int hwreview;

    public int getHwreview() {
        return hwreview;
    }
}
