/*
 * Carries a single integer status from a response, which reads 0 when the key is absent.
 */
package com.obvimex.libhttp.model;

public class IsFirstPracticeBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
