package com.obvimex.libhttp.model;

/**
 * Holds payment order fields as received: partner, seller id, out_trade_no, subject, body, total
 * fee, notify URL and sign. Every value is a String with only a getter.
 */
public class AliPayBean {
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * total_fee is a String; callers must parse it before doing arithmetic.
     */
    private String total_fee;
    private String notify_url;
    /**
     * sign is passed through as received; nothing in this class computes or checks it.
     */
    private String sign;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }
}
