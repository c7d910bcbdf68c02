/*
 * The outer class has no fields; only the nested DataBean holds a course learning record.
 */
package com.obvimex.libhttp.model;

public class CourseRecordBean {
    public static class DataBean {
        private String name;
        private String credits;
        private String answerTime;
        private String videoLearnTime;
        /**
         * Counts come in total/complete pairs (chapters, videos, questions); a progress ratio is
         * completeChapters over chapterCount, for example 3 of 12 gives 0.25, and a 0 total must
         * be guarded before dividing.
         */
        private int chapterCount;
        private int completeChapters;
        private int videoCount;
        private int completeVideos;
        private int questionCount;
        private int completeQuestions;
        /**
         * correct, credits and both times are Strings, unlike the int counts above.
         */
        private String correct;

        public String getName() {
            return name;
        }

        public String getCredits() {
            return credits;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public String getVideoLearnTime() {
            return videoLearnTime;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public int getCompleteChapters() {
            return completeChapters;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public int getCompleteVideos() {
            return completeVideos;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getCompleteQuestions() {
            return completeQuestions;
        }

        public String getCorrect() {
            return correct;
        }
    }
}
