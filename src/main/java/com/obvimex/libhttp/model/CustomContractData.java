/*
 * Carries a single wx contact String.
 */
package com.obvimex.libhttp.model;

public class CustomContractData {
    private String wx;

    public String getWx() {
        return wx;
    }
}
