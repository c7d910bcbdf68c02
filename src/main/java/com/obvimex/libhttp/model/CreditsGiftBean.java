/*
 * Holds a credits balance, an address count and a list of gift products, each with a pid, title,
 * small image, price and sell count.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class CreditsGiftBean {
    private int credits;
    /**
     * address_counts is a String while credits is an int; checking whether any address exists
     * means parsing it.
     */
    private String address_counts;
    private List<ProductsBean> products;

    public int getCredits() {
        return credits;
    }

    public String getAddress_counts() {
        return address_counts;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String pid;
        private String title;
        private String image_small;
        /**
         * price and sell_number are Strings.
         */
        private String price;
        private String sell_number;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_small() {
            return image_small;
        }

        public String getPrice() {
            return price;
        }

        public String getSell_number() {
            return sell_number;
        }
    }
}
