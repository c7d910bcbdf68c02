/*
 * One discussion message: the sender id, a nickname and the text, all read-only strings.
 */
package com.obvimex.libhttp.model;

public class LiveDiscussBean {
    private String uid;
    private String nick;
    private String content;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }
}
