/*
 * Holds one order: ids, times and amount as strings, an int status code and course size, a refund
 * id, its Product list, and a MyListViewProductAdapter kept alongside that list.
 */
package com.valrira.student.model;

import com.valrira.student.adapter.MyListViewProductAdapter;

import java.util.List;

public class Order {
    public String id;
    public String orderid;
    public String create_time;//下单时间
    public String pay_time;//支付时间
    public String amount;
    /**
     * Set on its own, so it need not equal the products list's size.
     */
    public int coursesize;
    public int status; // 0--refunded退款,1--paid已支付，2--wait for write 待填写
    public String refund_id; //退款单号
    public MyListViewProductAdapter prouctAdapter;
    public List<Product> products;
}
