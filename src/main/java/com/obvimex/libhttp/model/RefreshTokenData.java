/*
 * Pairs a token with a csrf_code_value. The sole constructor takes both, so no instance exists
 * without them being passed, and setters can replace either one later.
 */
package com.obvimex.libhttp.model;

public class RefreshTokenData {

    private String token;
    private String csrf_code_value;

    public RefreshTokenData(String token, String csrf_code_value) {
        this.token = token;
        this.csrf_code_value = csrf_code_value;
    }

    public String getCsrf_code_value() {
        return csrf_code_value;
    }

    public String getToken() {
        return token;
    }

    public void setCsrf_code_value(String csrf_code_value) {
        this.csrf_code_value = csrf_code_value;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints both values in full; token "a" with a null code gives RefreshTokenData{token='a',
        // csrf_code_value='null'}.
        return "RefreshTokenData{" +
                "token='" + token + '\'' +
                ", csrf_code_value='" + csrf_code_value + '\'' +
                '}';
    }
}
