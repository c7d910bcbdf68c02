/*
 * Carries a single orderid string, null when absent.
 */
package com.obvimex.libhttp.model;

public class RechargeOrderData {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
