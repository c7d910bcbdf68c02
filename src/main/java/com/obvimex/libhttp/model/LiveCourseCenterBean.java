/*
 * Models a live-course page: one chapter header with a title, a description and an isbook flag,
 * plus a list of videos. Each video carries its times, length, like and share counts, and like and
 * share flags. Only a video's status can change after parsing, through setStatus, so the list can
 * show a new state without being fetched again.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class LiveCourseCenterBean {
    private ChapterBean chapter;
    private List<VideoBean> video;

    public ChapterBean getChapter() {
        return chapter;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class ChapterBean {
        private String title;
        private String descr;
        private int isbook;

        public String getTitle() {
            return title;
        }

        public String getDescr() {
            return descr;
        }

        public int getIsbook() {
            return isbook;
        }
    }

    public static class VideoBean {
        /**
         * lid is an int, whereas vid and pl_id are strings; compare each of them with a value of
         * the matching type.
         */
        private int lid;
        private String vid;
        private String pl_id;
        private String title;
        private String live_time;
        private String timelen;
        /**
         * The like and share counts are text, while islike and isshare are ints that read 0 when
         * missing.
         */
        private String like;
        private String share;
        private int islike;
        private int isshare;
        private int status;

        public int getLid() {
            return lid;
        }

        public String getVid() {
            return vid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getLive_time() {
            return live_time;
        }

        public String getTimelen() {
            return timelen;
        }

        public String getLike() {
            return like;
        }

        public String getShare() {
            return share;
        }

        public int getIslike() {
            return islike;
        }

        public int getIsshare() {
            return isshare;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
