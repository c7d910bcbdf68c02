/*
 * Carries a single coins value as a string, null when absent.
 */
package com.obvimex.libhttp.model;

public class RechargeCardData {
    private String coins;

    public String getCoins() {
        return coins;
    }
}
