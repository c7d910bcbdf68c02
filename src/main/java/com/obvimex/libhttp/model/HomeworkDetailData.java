/*
 * Describes the videos of a homework as a list of entries. Each entry has an id, a title, a count
 * of tested questions against a total, and a learned duration next to the full one.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class HomeworkDetailData {
    private List<VideosBean> videos;

    public List<VideosBean> getVideos() {
        return videos;
    }

    public static class VideosBean {
        private String class_video_id;
        private String title;
        /**
         * Held as an int, so a missing key reads 0; compare it with questions, for example 3
         * tested of 10.
         */
        private int question_tested;
        private int questions;
        /**
         * Both durations are text, so any ratio between them needs parsing first.
         */
        private String learn_timelen;
        private String video_timelen;

        public String getClass_video_id() {
            return class_video_id;
        }

        public String getTitle() {
            return title;
        }

        public int getQuestion_tested() {
            return question_tested;
        }

        public int getQuestions() {
            return questions;
        }

        public String getLearn_timelen() {
            return learn_timelen;
        }

        public String getVideo_timelen() {
            return video_timelen;
        }
    }
}
