/*
 * Only a nested DataEntity with title and an int have_buy; the outer class itself has no fields.
 */
package com.obvimex.libhttp.model;

public class ZeroPriceCourseBean {
    public static class DataEntity {
        private String title;
        private int have_buy;

        public String getTitle() {
            return title;
        }

        public int getHave_buy() {
            return have_buy;
        }
    }
}
