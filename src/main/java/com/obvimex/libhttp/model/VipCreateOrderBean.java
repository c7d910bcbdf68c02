/*
 * Holds a single String orderid, null when never assigned.
 */
package com.obvimex.libhttp.model;

public class VipCreateOrderBean {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
