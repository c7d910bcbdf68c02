/*
 * Adds one public int, subject; this class defines no values for it.
 */
package com.valrira.student.model;

/**
 * The fields of com.valrira.model.UserInfo plus the subject a rank entry belongs to.
 */
public class UserInfo extends com.valrira.model.UserInfo {
    public int subject;
}
