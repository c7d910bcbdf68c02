/*
 * Bean for an orchard response: a state code, an image URL and a list of subjects. Each subjects
 * entry holds a list of chapters and one cur_subject. chapters records per-chapter counts of right
 * and wrong answers, videos, questions and credits, plus an image. All three nested types are
 * inner classes, with chapters and cur_subject two levels deep. Code that builds them by hand
 * needs an m_orchard first and then a subjects instance, for example s.new chapters().
 */
package com.valrira.student.model;

import java.util.List;

/**
 * 果园的实体类
 */

public class m_orchard {

    private int state;
    private String img_url;
    /**
     * Null until setSubject runs. getSubject returns the stored list itself.
     */
    private List<subjects> subject;

    public int getState() {
        return state;
    }

    /**
     * The parameter is named success, but it sets state, which getState returns.
     */
    public void setState(int success) {
        this.state = success;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<subjects> getSubject() {
        return subject;
    }

    public void setSubject(List<subjects> subject) {
        this.subject = subject;
    }

    public class subjects {

        private List<chapters> chapters;
        /**
         * A single object per subjects entry, not a list.
         */
        private cur_subject cur_subject;

        public List<chapters> getChapters() {
            return chapters;
        }

        public void setChapters(List<chapters> chapters) {
            this.chapters = chapters;
        }

        public cur_subject getcur_subject() {
            return cur_subject;
        }

        public void setcur_subject(cur_subject cur_subject) {
            this.cur_subject = cur_subject;
        }

        /**
         * Every count here is an int defaulting to 0, and each is set on its own. Nothing relates
         * rights and wrong to complete_questions or q_num, or complete_videos to videos.
         */
        public class chapters {

            private int id;
            private String title;
            private int rights;//正确题目数量
            private int wrong;//错题数量
            /**
             * A whole-number int with no meaning fixed here; nothing in this class computes it
             * from the other counts.
             */
            private int less_percent;
            private int complete_videos;//完成视频数量
            private int videos;//视频数量
            private int q_num;//题数量
            private int complete_questions;//完成题目数量
            private int complete_credits;//完成学分数量
            private String img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getrights() {
                return rights;
            }

            public void setrights(int rights) {
                this.rights = rights;
            }

            public int getwrong() {
                return wrong;
            }

            public void setwrong(int wrong) {
                this.wrong = wrong;
            }

            public int getless_percent() {
                return less_percent;
            }

            public void setless_percent(int less_percent) {
                this.less_percent = less_percent;
            }

            public int getcomplete_videos() {
                return complete_videos;
            }

            public void setcomplete_videos(int complete_videos) {
                this.complete_videos = complete_videos;
            }

            public int getvideos() {
                return videos;
            }

            public void setvideos(int videos) {
                this.videos = videos;
            }

            public int getq_num() {
                return q_num;
            }

            public void setq_num(int q_num) {
                this.q_num = q_num;
            }

            public int getcomplete_questions() {
                return complete_questions;
            }

            public void setcomplete_questions(int complete_questions) {
                this.complete_questions = complete_questions;
            }

            public int getcomplete_credits() {
                return complete_credits;
            }

            public void setcomplete_credits(int complete_credits) {
                this.complete_credits = complete_credits;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        public class cur_subject {

            private String subject;

            /**
             * The getter is getsubject, while the setter below is setSubject; both reach the same
             * field.
             */
            public String getsubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }
    }
}
