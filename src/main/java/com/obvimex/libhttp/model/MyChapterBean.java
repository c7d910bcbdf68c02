/*
 * Lists modules and courses. Modules are id and name pairs. Each course links to a module through
 * mid and carries video and question progress, right and wrong tallies, credits and expire_day.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MyChapterBean {
    private List<ModulesBean> modules;
    /**
     * A course's mid is an int like a module's id, so courses can be grouped by comparing the two
     * with ==.
     */
    private List<CourseBean> course;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class ModulesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class CourseBean {
        private String cid;
        private String sid;
        private int mid;
        private String title;
        private String img;
        private String videos;
        /**
         * Totals are strings while the completed counts are ints. For example, total_videos "12"
         * and complete_videos 3 give 25% only after Integer.parseInt.
         */
        private String total_videos;
        private int complete_videos;
        private String total_questions;
        private int complete_questions;
        /**
         * q_rights and q_wrongs are separate ints, so their sum need not equal complete_questions;
         * missing keys read 0.
         */
        private int q_rights;
        private int q_wrongs;
        private String credits;
        /**
         * An int, so a missing key reads 0.
         */
        private int expire_day;

        public String getCid() {
            return cid;
        }

        public String getSid() {
            return sid;
        }

        public int getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getVideos() {
            return videos;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public int getComplete_videos() {
            return complete_videos;
        }

        public String getTotal_questions() {
            return total_questions;
        }

        public int getComplete_questions() {
            return complete_questions;
        }

        public int getQ_rights() {
            return q_rights;
        }

        public int getQ_wrongs() {
            return q_wrongs;
        }

        public String getCredits() {
            return credits;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
