/*
 * Holds ads and order messages for a message list. Each message's status and checked state can
 * change locally, and the whole list can be swapped through setOrder_message.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MessageBean {
    private List<AdsBean> ads;
    private List<OrderMessageBean> order_message;

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<OrderMessageBean> getOrder_message() {
        return order_message;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show here too.
     */
    public void setOrder_message(List<OrderMessageBean> order_message) {
        this.order_message = order_message;
    }

    public static class AdsBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * checked is the selection state of the message list, kept by the app.
     */
    public static class OrderMessageBean {
        private String id;
        private String message;
        private String dateline;
        private String status;
        /**
         * Starts false on every parsed message, so no row is selected right after a load.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getStatus() {
            return status;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * status is text, so set it in the same string form the server uses.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
