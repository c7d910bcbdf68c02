/*
 * Holds an account's recharge figures as plain fields with getters and setters and no logic;
 * numeric fields read 0 until set.
 */
package com.obvimex.libhttp.model;

public class RechargeBean {

    private String avatar;
    /**
     * phone is a long, so it keeps digits only: leading zeros, a plus sign or separators cannot be
     * stored.
     */
    private long phone;
    private int coins;
    private int limit;
    /**
     * exchange is a float, so a value such as 0.1 is held only approximately.
     */
    private float exchange;
    private int hasecharged488;

    public String getAvatar() {
        return avatar;
    }

    public long getPhone() {
        return phone;
    }

    public int getCoins() {
        return coins;
    }

    public int getLimit() {
        return limit;
    }

    public float getExchange() {
        return exchange;
    }

    public int getHasecharged488() {
        return hasecharged488;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setExchange(float exchange) {
        this.exchange = exchange;
    }

    public void setHasecharged488(int hasecharged488) {
        this.hasecharged488 = hasecharged488;
    }
}
