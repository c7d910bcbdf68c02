/*
 * Mixes two styles: id is private behind accessors, while nick, subject and avatar are public
 * fields, so callers can read subject and avatar directly even though only setters exist for them.
 */
package com.valrira.student.model;

public class Teacher {
    private String id;
    public String nick;
    public String subject;
    public String avatar;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
