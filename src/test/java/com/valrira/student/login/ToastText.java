/*
 * Forwards to Accounts.toast so tests in other packages can read the latest toast.
 */
package com.valrira.student.login;

/** The latest toast's text for tests outside this package. */
public final class ToastText {
    private ToastText() {
    }

    public static String latest() {
        return Accounts.toast();
    }
}
