/*
 * Carries a single inviteid String for sharing.
 */
package com.obvimex.libhttp.model;

public class AppShareBean {
    private String inviteid;

    public String getInviteid() {
        return inviteid;
    }
}
