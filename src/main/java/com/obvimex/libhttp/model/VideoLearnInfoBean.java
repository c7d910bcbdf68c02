/*
 * Statistics model: AmountBean holds int complete, String total and double beat, and subjects maps
 * String keys to SubjectBean entries with int videos, int looked, double times and String percent.
 * Types differ from SubjectQuestionBean's similar classes (beat is double here but float there),
 * so the two cannot share code without conversion.
 */
package com.obvimex.libhttp.model;

import java.util.Map;

public class VideoLearnInfoBean {
    private AmountBean amount;
    private Map<String, SubjectBean> subjects;

    public AmountBean getAmount() {
        return amount;
    }

    public Map<String, SubjectBean> getSubjects() {
        return subjects;
    }

    public static class AmountBean {
        private int complete;
        /**
         * A String while complete is an int, so parse total before comparing it with complete.
         */
        private String total;
        private double beat;

        public int getComplete() {
            return complete;
        }

        public String getTotal() {
            return total;
        }

        public double getBeat() {
            return beat;
        }
    }

    public static class SubjectBean {
        private String subject;
        private int videos;
        private int looked;
        private double times;
        private String percent;

        public String getSubject() {
            return subject;
        }

        public int getVideos() {
            return videos;
        }

        public int getLooked() {
            return looked;
        }

        public double getTimes() {
            return times;
        }

        public String getPercent() {
            return percent;
        }
    }
}
