/*
 * Holds a single String orderid, unlike SubmitOrderBean's int id.
 */
package com.obvimex.libhttp.model;

public class SubmitSynCourseOrderBean {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
