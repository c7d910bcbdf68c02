/*
 * Holds a single token string, read only through getToken and null until assigned.
 */
package com.obvimex.libhttp.model;

public class RegisterBean {
    private String token;

    public String getToken() {
        return token;
    }
}
