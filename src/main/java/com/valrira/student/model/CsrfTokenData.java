/*
 * Holds a CSRF name and token as two strings with plain accessors; both stay null until their
 * setters run.
 */
package com.valrira.student.model;

public class CsrfTokenData {

    private String csrf_name;
    private String csrf_token;

    public String getCsrf_name() {
        return csrf_name;
    }

    public void setCsrf_name(String csrf_name) {
        this.csrf_name = csrf_name;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public void setCsrf_token(String csrf_token) {
        this.csrf_token = csrf_token;
    }


}
