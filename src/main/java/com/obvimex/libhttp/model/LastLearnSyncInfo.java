/*
 * Plain mutable holder that pairs top-level code, msg and time values with a single nested
 * DataBean record. Every accessor reads or writes one field directly, with no checks, conversions
 * or side effects. Callers reach the nested values by calling getData() and then the DataBean
 * getters, so a null from getData() must be checked before that second step.
 */
package com.obvimex.libhttp.model;

public class LastLearnSyncInfo{

    /**
     * Stays 0 until setCode is called. Nothing here interprets the value, so any meaning of a
     * given code is decided by callers.
     */
    private int code;
    private String msg;
    /**
     * Held as an int, so any value outside the int range must be narrowed before it reaches
     * setTime.
     */
    private int time;
    /**
     * A single object, not a list. It is null until setData runs, and getData hands back that same
     * reference, so changes made through it show up in this holder.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own without an outer LastLearnSyncInfo
     * instance. Most fields are Strings even where a number would fit, such as id or price, so
     * callers parse them themselves.
     */
    public static class DataBean {

        private String id;
        private String cids;
        private String name;
        /**
         * q_num, videos, subject_id and complete_videos are the only int fields. Each reads 0 when
         * never set, which cannot be told apart from a real zero.
         */
        private int q_num;
        private String grade_id;
        private int videos;
        private String sort;
        private String onshelf;
        /**
         * start_time and end_time are kept as raw Strings; no format is checked or parsed here.
         */
        private String start_time;
        private String end_time;
        private String version;
        private String price;
        private String buyers;
        private String isdel;
        private String img;
        private String sids;
        private int subject_id;
        private String update_time;
        private String create_time;
        /**
         * version_id is a String here but an int in MySynCourseBean, so copying between the two
         * needs a conversion.
         */
        private String version_id;
        private String user_device;
        /**
         * validity is a String here, while MySynCourseBean keeps a field of the same name as a
         * boolean, so values cannot be moved across without converting.
         */
        private String validity;
        /**
         * Typed as Object, so getValiditydt gives back whatever value was last set. The caller
         * must check its runtime type before casting, or the cast throws ClassCastException.
         */
        private Object validitydt;
        private int complete_videos;

        public String getId() {
            return id;
        }

        public String getCids() {
            return cids;
        }

        public String getName() {
            return name;
        }

        public int getQ_num() {
            return q_num;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public int getVideos() {
            return videos;
        }

        public String getSort() {
            return sort;
        }

        public String getOnshelf() {
            return onshelf;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getVersion() {
            return version;
        }

        public String getPrice() {
            return price;
        }

        public String getBuyers() {
            return buyers;
        }

        public String getIsdel() {
            return isdel;
        }

        public String getImg() {
            return img;
        }

        public String getSids() {
            return sids;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getVersion_id() {
            return version_id;
        }

        public String getUser_device() {
            return user_device;
        }

        public String getValidity() {
            return validity;
        }

        public Object getValiditydt() {
            return validitydt;
        }

        public int getComplete_videos() {
            return complete_videos;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCids(String cids) {
            this.cids = cids;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQ_num(int q_num) {
            this.q_num = q_num;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setOnshelf(String onshelf) {
            this.onshelf = onshelf;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setBuyers(String buyers) {
            this.buyers = buyers;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSids(String sids) {
            this.sids = sids;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }

        public void setUser_device(String user_device) {
            this.user_device = user_device;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public void setValiditydt(Object validitydt) {
            this.validitydt = validitydt;
        }

        public void setComplete_videos(int complete_videos) {
            this.complete_videos = complete_videos;
        }
    }
}
