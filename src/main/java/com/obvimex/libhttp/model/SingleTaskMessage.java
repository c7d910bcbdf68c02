/*
 * Carries coins and credits as Strings, both null until set, so numeric use needs a null check and
 * parsing.
 */
package com.obvimex.libhttp.model;

public class SingleTaskMessage {

    private String coins;
    private String credits;

    public String getCoins() {
        return coins;
    }

    public String getCredits() {
        return credits;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }
}
