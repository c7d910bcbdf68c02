/*
 * Holds an exercise result as plain fields: top-level values plus two nested records, VuBean and
 * VideoBean, each reachable through its own getter. Every setter stores the given value unchanged
 * and every getter returns it, with no checks or conversions, so nothing here is computed. Numbers
 * are split between int fields, which read 0 when never set, and String fields, which read null;
 * the string ones, such as credits, must be parsed before any arithmetic.
 */
package com.valrira.student.model;

/**
 * Only the implicit no-arg constructor exists, so a fresh instance has null references and zero
 * ints until setters run.
 */
public class ExcersizeResultBean {

    /**
     * Text, unlike correct_rate; adding credits needs Integer.parseInt or similar, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String credits;
    private String tip;
    private String tip_img;
    /**
     * An int left unset reads 0, the same as a real 0, so callers cannot tell a missing value from
     * zero.
     */
    private int correct_rate;
    private int defeat;
    private int ex;
    private int complete;
    private int notanswered;
    /**
     * Nested records are held by reference: changes made through the object that getVu or getVideo
     * returns show up in this bean.
     */
    private VuBean vu;
    private VideoBean video;
    /**
     * int here but String in VuBean, so comparing them needs a conversion, e.g.
     * Integer.parseInt(getVu().getIslottery()) == getIslottery().
     */
    private int islottery;

    public String getCredits() {
        return credits;
    }

    /**
     * Stores the reference as given; null is accepted and later returned by getCredits.
     */
    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip_img() {
        return tip_img;
    }

    public void setTip_img(String tip_img) {
        this.tip_img = tip_img;
    }

    public int getCorrect_rate() {
        return correct_rate;
    }

    /**
     * No bounds check: any int, negatives included, is stored as given.
     */
    public void setCorrect_rate(int correct_rate) {
        this.correct_rate = correct_rate;
    }

    public int getDefeat() {
        return defeat;
    }

    public void setDefeat(int defeat) {
        this.defeat = defeat;
    }

    public int getEx() {
        return ex;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getNotanswered() {
        return notanswered;
    }

    public void setNotanswered(int notanswered) {
        this.notanswered = notanswered;
    }

    /**
     * Null until setVu runs, so a chain like getVu().getId() needs a null check first.
     */
    public VuBean getVu() {
        return vu;
    }

    public void setVu(VuBean vu) {
        this.vu = vu;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * Replaces the whole VideoBean; the previous one is dropped from this bean, not merged.
     */
    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public int getIslottery() {
        return islottery;
    }

    /**
     * Takes an int; a String islottery from VuBean must be parsed before it can be passed here.
     */
    public void setIslottery(int islottery) {
        this.islottery = islottery;
    }

    /**
     * Static nested, so new ExcersizeResultBean.VuBean() works without an outer instance; every
     * field is a String except examid.
     */
    public static class VuBean {

        private String id;
        private String uid;
        private String sid;
        private String mid;
        private String cid;
        private String video_id;
        /**
         * Separate from the outer credits of the same name and type; setting one never changes the
         * other.
         */
        private String credits;
        /**
         * wrong, rights and skips are text, so summing them needs each parsed first: "3", "7" and
         * "0" give 3 + 7 + 0 = 10, while plain + on the strings gives "370".
         */
        private String wrong;
        private String rights;
        private String skips;
        /**
         * A String, so test it with equals; == compares references and can be false for equal
         * text.
         */
        private String iscomplete;
        private String series;
        /**
         * lotterygid, lotid and lastlotid are independent strings; nothing here keeps them
         * consistent with each other or with islottery.
         */
        private String lotterygid;
        private String islottery;
        private String lotid;
        private String islastlottery;
        private String lastlotid;
        /**
         * create_time and update_time are raw text; comparing them as strings orders by
         * characters, which matches time order only when both share one fixed-width format.
         */
        private String create_time;
        private String update_time;
        /**
         * Declared Object, so it may hold any type or null; check with instanceof before casting,
         * or a ClassCastException follows.
         */
        private Object examid;
        /**
         * learn_timelen and question_timelen are text; parse them before adding or comparing them
         * as numbers.
         */
        private String learn_timelen;
        private String question_timelen;

        public String getId() {
            return id;
        }

        /**
         * VuBean and VideoBean each keep their own id; setting one never touches the other.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getWrong() {
            return wrong;
        }

        public void setWrong(String wrong) {
            this.wrong = wrong;
        }

        public String getRights() {
            return rights;
        }

        public void setRights(String rights) {
            this.rights = rights;
        }

        public String getSkips() {
            return skips;
        }

        public void setSkips(String skips) {
            this.skips = skips;
        }

        public String getIscomplete() {
            return iscomplete;
        }

        public void setIscomplete(String iscomplete) {
            this.iscomplete = iscomplete;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getLotterygid() {
            return lotterygid;
        }

        public void setLotterygid(String lotterygid) {
            this.lotterygid = lotterygid;
        }

        public String getIslottery() {
            return islottery;
        }

        /**
         * Takes a String, unlike the outer setIslottery(int); passing the outer value in needs
         * String.valueOf.
         */
        public void setIslottery(String islottery) {
            this.islottery = islottery;
        }

        public String getLotid() {
            return lotid;
        }

        public void setLotid(String lotid) {
            this.lotid = lotid;
        }

        public String getIslastlottery() {
            return islastlottery;
        }

        public void setIslastlottery(String islastlottery) {
            this.islastlottery = islastlottery;
        }

        public String getLastlotid() {
            return lastlotid;
        }

        public void setLastlotid(String lastlotid) {
            this.lastlotid = lastlotid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public Object getExamid() {
            return examid;
        }

        /**
         * Accepts any object, so the type read back by getExamid is whatever was last stored.
         */
        public void setExamid(Object examid) {
            this.examid = examid;
        }

        public String getLearn_timelen() {
            return learn_timelen;
        }

        public void setLearn_timelen(String learn_timelen) {
            this.learn_timelen = learn_timelen;
        }

        public String getQuestion_timelen() {
            return question_timelen;
        }

        public void setQuestion_timelen(String question_timelen) {
            this.question_timelen = question_timelen;
        }
    }

    public static class VideoBean {

        private String id;
        private String sid;
        private String mid;
        private String cid;
        private String cc_id;
        private String title;
        private String cc_category;
        /**
         * Stored as given; nothing here checks that the text is a well-formed URL.
         */
        private String videourl;
        private String timelen;
        private Object copyright;
        private String description;
        private String keywords;
        /**
         * credits, lock_credits and ques_credits are three independent strings; none is derived
         * from another, so setting one leaves the rest unchanged.
         */
        private String credits;
        private String lock_credits;
        private String ques_credits;
        private String pic_url;
        private String plays;
        private String disorder;
        /**
         * q_num and questions are separate strings; nothing keeps them in step.
         */
        private String q_num;
        private String questions;
        private String isdel;
        private String istry;
        private String isexercise;
        private String status;
        /**
         * Object, so getLast_playtime needs an instanceof check before any cast.
         */
        private Object last_playtime;
        private String create_time;
        private String update_time;
        private String pl_id;
        private String isfree;
        /**
         * Object here, while IndexItemBean.img is a String; copying one to the other needs a type
         * check or conversion.
         */
        private Object img;
        private String file;
        private Object freeorder;
        private String like;
        private Object difficulty;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCc_id() {
            return cc_id;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCc_category() {
            return cc_category;
        }

        public void setCc_category(String cc_category) {
            this.cc_category = cc_category;
        }

        /**
         * Returns null until setVideourl runs.
         */
        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getTimelen() {
            return timelen;
        }

        /**
         * Stored as text; no unit or format is checked.
         */
        public void setTimelen(String timelen) {
            this.timelen = timelen;
        }

        public Object getCopyright() {
            return copyright;
        }

        public void setCopyright(Object copyright) {
            this.copyright = copyright;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        /**
         * Reads VideoBean's own credits, not the outer bean's or VuBean's.
         */
        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getLock_credits() {
            return lock_credits;
        }

        public void setLock_credits(String lock_credits) {
            this.lock_credits = lock_credits;
        }

        public String getQues_credits() {
            return ques_credits;
        }

        public void setQues_credits(String ques_credits) {
            this.ques_credits = ques_credits;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPlays() {
            return plays;
        }

        public void setPlays(String plays) {
            this.plays = plays;
        }

        public String getDisorder() {
            return disorder;
        }

        public void setDisorder(String disorder) {
            this.disorder = disorder;
        }

        public String getQ_num() {
            return q_num;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public String getIsdel() {
            return isdel;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public String getIstry() {
            return istry;
        }

        public void setIstry(String istry) {
            this.istry = istry;
        }

        public String getIsexercise() {
            return isexercise;
        }

        public void setIsexercise(String isexercise) {
            this.isexercise = isexercise;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Any string is accepted; no set of allowed values is enforced here.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public Object getLast_playtime() {
            return last_playtime;
        }

        public void setLast_playtime(Object last_playtime) {
            this.last_playtime = last_playtime;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getPl_id() {
            return pl_id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        public String getIsfree() {
            return isfree;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public Object getFreeorder() {
            return freeorder;
        }

        public void setFreeorder(Object freeorder) {
            this.freeorder = freeorder;
        }

        /**
         * Text like most fields here; parse it before any numeric use.
         */
        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        /**
         * Returns Object; compare or cast only after an instanceof check.
         */
        public Object getDifficulty() {
            return difficulty;
        }

        /**
         * Stores any value, including null, with no check.
         */
        public void setDifficulty(Object difficulty) {
            this.difficulty = difficulty;
        }
    }
}
