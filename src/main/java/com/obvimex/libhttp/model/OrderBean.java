/*
 * Models one order in an order list: ids, status, amount and times as strings, an optional refund
 * and the products bought. Money and times stay text, so formatting or comparing them is left to
 * the caller. The class nested as OrderBean inside OrderInfoBean has different fields and is not
 * this one.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class OrderBean {
    private String id;
    private String orderid;
    private String status;
    private String amount;
    private String create_time;
    private String pay_time;
    /**
     * Null when the order has no refund object, so check it before calling getStatus on it.
     */
    private RefundBean refund;
    private List<ProductBean> product;

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public RefundBean getRefund() {
        return refund;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public static class RefundBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class ProductBean {
        private String p_id;
        /**
         * Kept as an int while the counts beside it, chapters_num, videos and q_num, are strings.
         */
        private int is_package;
        private String title;
        private String img;
        private String subject;
        private String chapters_num;
        private String videos;
        private String q_num;

        public String getP_id() {
            return p_id;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSubject() {
            return subject;
        }

        public String getChapters_num() {
            return chapters_num;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }
    }
}
