/*
 * Nests three levels: the outer object holds an int success value and a list of Data entries, and
 * each Data holds a list of Answer entries. Data and Answer are non-static inner classes, so each
 * Data instance is tied to a MyAskData instance and each Answer to a Data instance. All accessors
 * read or write one field with no checks.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MyAskData {


    /**
     * Stays 0 when never set; nothing in this class reads or compares it.
     */
    private int success;
    /**
     * Null until setData runs; getData returns that same list, not a copy.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public int getSuccess() {
        return success;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Declared without static, so creating one needs an enclosing MyAskData, written as outer.new
     * Data(). Each instance keeps a hidden reference to that outer object.
     */
    public class Data {

        private String create_time;
        private String avatar;
        private String question;
        private String credits;
        private String nick;
        private String uid;
        /**
         * The list of Answer objects, read through getAnswers and written through setAnswer.
         */
        private List<Answer> answer;
        private String dengjiname;
        private String dengji;
        private String jingxuan;
        private String fid;
        private String isdel;
        private String vid;
        private String chapter_title;
        private String video_title;
        /**
         * id, answernum and more_answer are the only int fields of Data, and each reads 0 when
         * unset.
         */
        private int id;
        /**
         * answernum is stored on its own; it is not derived from, or checked against, the size of
         * the answer list.
         */
        private int answernum;
        private int more_answer;

        public int getAnswernum() {
            return answernum;
        }

        /**
         * Returns the list held in answer, or null when setAnswer was never called, so callers
         * that loop over it must check for null first.
         */
        public List<Answer> getAnswers() {
            return answer;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCredits() {
            return credits;
        }

        public String getDengji() {
            return dengji;
        }

        public String getDengjiname() {
            return dengjiname;
        }

        public String getFid() {
            return fid;
        }

        public int getId() {
            return id;
        }

        public String getIsdel() {
            return isdel;
        }

        public String getJingxuan() {
            return jingxuan;
        }

        public int getMore_answer() {
            return more_answer;
        }

        public String getNick() {
            return nick;
        }

        public String getQuestion() {
            return question;
        }

        public String getUid() {
            return uid;
        }

        public String getVid() {
            return vid;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setAnswer(List<Answer> answer) {
            this.answer = answer;
        }

        public void setAnswernum(int answernum) {
            this.answernum = answernum;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public void setDengji(String dengji) {
            this.dengji = dengji;
        }

        public void setDengjiname(String dengjiname) {
            this.dengjiname = dengjiname;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public void setJingxuan(String jingxuan) {
            this.jingxuan = jingxuan;
        }

        public void setMore_answer(int more_answer) {
            this.more_answer = more_answer;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        /**
         * Also a non-static inner class, so an Answer can only be created through an existing Data
         * instance, for example data.new Answer(). That Data in turn needs its own MyAskData.
         */
        public class Answer {

            /**
             * This answer field is a String and is separate from the answer list in Data; inside
             * Answer the name refers to this String.
             */
            private String answer;
            /**
             * commentnum is the only int field of Answer and reads 0 when unset. id is a String
             * here, while Data uses an int id.
             */
            private int commentnum;
            private String create_time;
            private String id;
            private String isdel;
            private String isteacher;
            private String nick;
            private String qid;
            private String tid;
            private String uid;

            public String getAnswer() {
                return answer;
            }

            public int getCommentnum() {
                return commentnum;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getId() {
                return id;
            }

            public String getIsdel() {
                return isdel;
            }

            public String getIsteacher() {
                return isteacher;
            }

            public String getNick() {
                return nick;
            }

            public String getQid() {
                return qid;
            }

            public String getTid() {
                return tid;
            }

            public String getUid() {
                return uid;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setCommentnum(int commentnum) {
                this.commentnum = commentnum;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsdel(String isdel) {
                this.isdel = isdel;
            }

            public void setIsteacher(String isteacher) {
                this.isteacher = isteacher;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }


}
