/*
 * Wraps one meditation item under data with its title, pic_url and source, all strings; data is
 * null when the wrapper holds nothing, so check it before reading.
 */
package com.obvimex.libhttp.model;

public class PlayMeditationInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String pic_url;
        private String source;

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getSource() {
            return source;
        }
    }
}
