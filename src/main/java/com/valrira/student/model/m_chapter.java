/*
 * Bean for a chapter response: a state code, chapter id, login and pay flags, a default video id
 * and string, one nested chapter record, a list of videos records and one exercise record. The
 * nested types are inner, non-static classes, so plain Java can create them only through an
 * existing m_chapter instance, for example mc.new videos(). m_order's Packages reuses chapter for
 * its chapter list.
 */
package com.valrira.student.model;

import java.util.List;

/**
 * 章节的实体类
 */
public class m_chapter {

    private int state;
    private int cid;
    private int islogin;
    private int isPay;
    /**
     * default_videoid and default_video are set separately; nothing keeps them referring to the
     * same video.
     */
    private int default_videoid;
    private String default_video;
    private chapter chapter;

    /**
     * Null until setVideos runs. getVideos returns the stored list itself, not a copy.
     */
    private List<videos> videos;
    private exercise exercise;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public int getIsPay() {
        return isPay;
    }

    /**
     * The parameter is lower-case ispay, so the plain assignment reaches the field isPay without
     * this.
     */
    public void setIsPay(int ispay) {
        isPay =ispay;
    }

    public int getDefault_videoid() {
        return default_videoid;
    }

    public void setDefault_videoid(int default_videoid) {
        this.default_videoid = default_videoid;
    }

    public String getDefault_video() {
        return default_video;
    }

    public void setDefault_video(String default_video) {
        this.default_video = default_video;
    }

    public chapter getChapter() {
        return chapter;
    }

    public void setChapter(chapter chapter) {
        this.chapter = chapter;
    }

    public List<videos> getVideos() {
        return videos;
    }

    public void setVideos(List<videos> videos) {
        this.videos = videos;
    }

    public exercise getExercise() {
        return exercise;
    }

    public void setExercise(exercise exercise) {
        this.exercise = exercise;
    }

    /**
     * Chapter summary with title, author, description, two separate video counts, total_videos and
     * videos, and a question count. Nothing ties the two counts together, and every int defaults
     * to 0.
     */
    public class chapter {

        private String title;
        private String author;
        private String description;
        private int total_videos;
        private int videos;
        private int q_num;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTotal_videos() {
            return total_videos;
        }

        public void setTotal_videos(int total_videos) {
            this.total_videos = total_videos;
        }

        public int getVideos() {
            return videos;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public int getQ_num() {
            return q_num;
        }

        public void setQ_num(int q_num) {
            this.q_num = q_num;
        }
    }

    /**
     * One video entry. pl_id is a string and id an int, so they are two separate values. test and
     * q_num are ints defaulting to 0.
     */
    public class videos {
        private String pl_id;//视频id
        private String title;
        private String description;
        private int    test;//是否做过题目
        private int    q_num;
        private int    id;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getPl_id() {
            return pl_id;
        }

        public int getQ_num() {
            return q_num;
        }

        public int getTest() {
            return test;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        public void setQ_num(int q_num) {
            this.q_num = q_num;
        }

        public void setTest(int test) {
            this.test = test;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds only an int id, which stays 0 when never set.
     */
    public class exercise {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
