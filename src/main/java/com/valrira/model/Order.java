package com.valrira.model;

import com.valrira.Adapter.MyListViewProductAdapter;

/**
 * Besides data fields, holds a list adapter. status is an int, while amount is a string.
 */
public class Order
{
    public String create_time;
    public String pay_time;
    public String orderid;
    public int status;
    public String id;
    public int coursesize;
    public MyListViewProductAdapter prouctAdapter;
    public String amount;
    public String refund_id;
}
