/*
 * Holds the inviting user as a nickname and a code; invite_user is null when the response omits
 * it.
 */
package com.obvimex.libhttp.model;

public class IsInvitedBean {
    private InviteUserBean invite_user;

    public InviteUserBean getInvite_user() {
        return invite_user;
    }

    public static class InviteUserBean {
        private String nick;
        private String code;

        public String getNick() {
            return nick;
        }

        public String getCode() {
            return code;
        }
    }
}
