/*
 * Message entry with id, message, dateline and status Strings plus a checked boolean. Only status
 * and checked have setters, so they are the only fields the app changes after loading; the rest
 * stay as received.
 */
package com.obvimex.libhttp.model;

/**
 * checked is the selection state of the message list, kept by the app.
 */
public class SuperRemindBean {
    private String id;
    private String message;
    private String dateline;
    private String status;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDateline() {
        return dateline;
    }

    public String getStatus() {
        return status;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
