/*
 * Question statistics: an AmountBean with int count, int right and float beat, plus a map of
 * SubjectBean entries keyed by String. Per-subject values such as count, percent and right_percent
 * are Strings, unlike the numeric totals, so they need parsing.
 */
package com.obvimex.libhttp.model;

import java.util.Map;

public class SubjectQuestionBean {
    private AmountBean amount;
    /**
     * Each SubjectBean also carries its own subject field, and nothing here makes it equal the map
     * key.
     */
    private Map<String, SubjectBean> subjects;

    public AmountBean getAmount() {
        return amount;
    }

    public Map<String, SubjectBean> getSubjects() {
        return subjects;
    }

    public static class AmountBean {
        private int count;
        private int right;
        private float beat;

        public int getCount() {
            return count;
        }

        public int getRight() {
            return right;
        }

        public float getBeat() {
            return beat;
        }
    }

    public static class SubjectBean {
        private String subject;
        private String count;
        private String percent;
        private String right_percent;
        private String timelen;

        public String getSubject() {
            return subject;
        }

        public String getCount() {
            return count;
        }

        public String getPercent() {
            return percent;
        }

        public String getRight_percent() {
            return right_percent;
        }

        public String getTimelen() {
            return timelen;
        }
    }
}
