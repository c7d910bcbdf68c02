/*
 * Holds the outcome of one lottery draw: an int type, a name, and int amount, credits, times and
 * disorder values, all of which default to 0 when not filled.
 */
package com.obvimex.libhttp.model;

public class DoLotteryBean {
    private int type;
    private String name;
    private int amount;
    private int credits;
    private int times;
    private int disorder;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getCredits() {
        return credits;
    }

    public int getTimes() {
        return times;
    }

    public int getDisorder() {
        return disorder;
    }
}
