/*
 * Holds what a login returns: a token and a user id plus several integer counters and flags, all
 * read-only.
 */
package com.obvimex.libhttp.model;

public class LoginResponseData {
    private String token;
    private String user_id;
    /**
     * Every int reads 0 when its key is missing, so 0 cannot separate an absent value from a real
     * zero.
     */
    private int cridits;
    private int total_login_times;
    private int is_virtual;
    private int enter_school;
    private int school_level;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCridits() {
        return cridits;
    }

    public int getTotal_login_times() {
        return total_login_times;
    }

    public int getIs_virtual() {
        return is_virtual;
    }

    public int getEnter_school() {
        return enter_school;
    }

    public int getSchool_level() {
        return school_level;
    }
}
