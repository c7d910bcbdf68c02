/*
 * The outer class holds no state. Only the nested DataBean carries fields: a title, content,
 * image, link URL and an end time. The end time is kept as a raw String and never parsed here.
 */
package com.obvimex.libhttp.model;

public class AdsData {
    public static class DataBean {
        private String title;
        private String content;
        private String img;
        private String linkurl;
        private String end_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
