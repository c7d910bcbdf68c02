/*
 * Stateless singleton that forwards phone number checks to CheckInputUtils, with or without a
 * message to the user.
 */
package com.valrira.student.util;

import android.content.Context;

/**
 * Checks the phone number typed as account on the login and class screens (rules of
 * CheckInputUtils).
 */
public class InviteCodeChecker {
    private static InviteCodeChecker instance;

    /**
     * The instance holds no state, so every call only delegates to CheckInputUtils.
     */
    public static InviteCodeChecker getInstance() {
        if (instance == null) {
            instance = new InviteCodeChecker();
        }
        return instance;
    }

    /**
     * Whether the number is well formed, without a message.
     */
    public boolean isValid(String phone) {
        return CheckInputUtils.getInstance().judgePhonenumNoToast(phone);
    }

    /**
     * Checks the number and shows a message when it is empty or malformed.
     */
    public boolean check(String phone, Context context) {
        return CheckInputUtils.getInstance().judgephonenum(phone, context);
    }

    /**
     * Alias of check with the same result and messages.
     */
    public boolean checkPhone(String phone, Context context) {
        return check(phone, context);
    }
}
