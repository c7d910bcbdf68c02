/*
 * Holds feedback history: an int count and a list of suggestions, each with content, creation
 * time, reply and image URLs.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class FeedbackBean {
    /**
     * count is separate from suggest.size(); nothing here keeps them equal.
     */
    private int count;
    private List<SuggestBean> suggest;

    public int getCount() {
        return count;
    }

    public List<SuggestBean> getSuggest() {
        return suggest;
    }

    public static class SuggestBean {
        private String content;
        private String create_time;
        private String reply;
        /**
         * images is a list of Strings and may be null when a suggestion has no images.
         */
        private List<String> images;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply() {
            return reply;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
