/*
 * Holds a name and token pair as two Strings with plain accessors, plus a toString that prints
 * both.
 */
package com.obvimex.libhttp.model;

public class CsrfTokenData {
    private String csrf_name;
    private String csrf_token;

    public String getCsrf_name() {
        return csrf_name;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public void setCsrf_name(String csrf_name) {
        this.csrf_name = csrf_name;
    }

    public void setCsrf_token(String csrf_token) {
        this.csrf_token = csrf_token;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset name prints as
        // csrf_name='null'. For example, name "n" and token "t" give CsrfTokenData{csrf_name='n',
        // csrf_token='t'}.
        return "CsrfTokenData{" +
                "csrf_name='" + csrf_name + '\'' +
                ", csrf_token='" + csrf_token + '\'' +
                '}';
    }
}
