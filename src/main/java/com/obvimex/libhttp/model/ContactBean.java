/*
 * Holds three optional text values, note, phone_num and wx, each with a plain getter and setter.
 * Fields stay null until set.
 */
package com.obvimex.libhttp.model;

public class ContactBean {
    private String note;
    private String phone_num;
    private String wx;

    public String getNote() {
        return note;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getWx() {
        return wx;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
