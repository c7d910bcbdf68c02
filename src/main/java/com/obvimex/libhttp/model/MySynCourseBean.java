/*
 * Flat holder for one record with int, String and boolean fields, all read and written through
 * plain accessors that do no checks or conversions. Unlike the nested DataBean in
 * LastLearnSyncInfo, it keeps grade_id and version_id as ints, validity as a boolean and
 * validitydt as a String, and it adds active_time.
 */
package com.obvimex.libhttp.model;

public class MySynCourseBean {

    /**
     * grade_id, q_num, videos, subject_id, active_time and version_id are ints and read 0 when
     * unset, so an unset value looks the same as a real zero.
     */
    private int grade_id;
    private int q_num;
    private int videos;
    private String id;
    private String name;
    private String sort;
    private String onshelf;
    /**
     * price and buyers are Strings, so any arithmetic on them needs parsing by the caller.
     * Integer.parseInt, for example, throws NumberFormatException on non-numeric text.
     */
    private String price;
    private String buyers;
    private String isdel;
    private String img;
    private int subject_id;
    private String sids;
    private String start_time;
    private String end_time;
    private String version;
    /**
     * A boolean field, so its getter is isValidity rather than getValidity. It starts false until
     * setValidity(true) is called.
     */
    private boolean validity;
    private String create_time;
    private String update_time;
    private String cids;
    /**
     * validitydt is a plain String whose content is not parsed or checked here.
     */
    private String validitydt;
    private String user_device;
    /**
     * active_time has no field of the same name in LastLearnSyncInfo.DataBean, so it is lost when
     * copying a record into that shape.
     */
    private int active_time;
    private int version_id;

    public int getGrade_id() {
        return grade_id;
    }

    public int getQ_num() {
        return q_num;
    }

    public int getVideos() {
        return videos;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getOnshelf() {
        return onshelf;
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

    public int getSubject_id() {
        return subject_id;
    }

    public String getSids() {
        return sids;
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

    public boolean isValidity() {
        return validity;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public void setQ_num(int q_num) {
        this.q_num = q_num;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setOnshelf(String onshelf) {
        this.onshelf = onshelf;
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

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSids(String sids) {
        this.sids = sids;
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

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    /**
     * The accessors from here down cover the fields declared after version and work the same way
     * as those above.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getCids() {
        return cids;
    }

    public String getValiditydt() {
        return validitydt;
    }

    public String getUser_device() {
        return user_device;
    }

    public int getActive_time() {
        return active_time;
    }

    public int getVersion_id() {
        return version_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }

    public void setValiditydt(String validitydt) {
        this.validitydt = validitydt;
    }

    public void setUser_device(String user_device) {
        this.user_device = user_device;
    }

    public void setActive_time(int active_time) {
        this.active_time = active_time;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }
}
