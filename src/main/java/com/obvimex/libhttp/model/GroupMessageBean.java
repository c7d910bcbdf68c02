/*
 * Holds one message string from a server response and exposes it read-only.
 */
package com.obvimex.libhttp.model;

public class GroupMessageBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
