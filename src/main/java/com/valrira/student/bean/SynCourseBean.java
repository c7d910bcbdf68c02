/*
 * Holds one course entry as string ids and a name, a few integer counters, and five position
 * flags. Its four constructors each fill a different subset of fields. Every field a constructor
 * leaves out keeps the Java default (null for strings, 0 for ints, false for booleans) until its
 * setter is called. The position flags and the question counters are never set by any constructor,
 * so they change only through their setters.
 */
package com.valrira.student.bean;

public class SynCourseBean {
    private String id;
    private String cid;
    private String pl_id;
    private String name;
    private String fid;
    private int count_node;
    private int isfree;
    private int last_see;
    private int question_num;
    private int complete_question;

    /**
     * These five flags start false in every constructor and only change through their setters.
     */
    private boolean firstChapterOneModule;
    private boolean lastChapterOneModule;
    private boolean lastVideo;
    private boolean lastModule;
    private boolean lastChapterALLModule;

    /**
     * Sets only id and name; cid, pl_id and fid stay null and every counter stays 0.
     */
    public SynCourseBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Same as the two-argument form, but count_node is also set instead of staying 0.
     */
    public SynCourseBean(String id, String name, int count_node) {
        this.id = id;
        this.name = name;
        this.count_node = count_node;
    }

    /**
     * Sets the same fields as the five-argument form below, plus last_see, which the five-argument
     * form leaves at 0.
     */
    public SynCourseBean(String id, String cid, String pl_id, String name, int isfree, int last_see) {
        this.id = id;
        this.cid = cid;
        this.pl_id = pl_id;
        this.name = name;
        this.isfree = isfree;
        this.last_see = last_see;
    }

    /**
     * Differs from the six-argument form only in leaving last_see at 0.
     */
    public SynCourseBean(String id, String cid, String pl_id, String name, int isfree) {
        this.id = id;
        this.cid = cid;
        this.pl_id = pl_id;
        this.name = name;
        this.isfree = isfree;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getCount_node() {
        return count_node;
    }

    public void setCount_node(int count_node) {
        this.count_node = count_node;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public int getLast_see() {
        return last_see;
    }

    public void setLast_see(int last_see) {
        this.last_see = last_see;
    }

    public boolean isFirstChapterOneModule() {
        return firstChapterOneModule;
    }

    public void setFirstChapterOneModule(boolean firstChapterOneModule) {
        this.firstChapterOneModule = firstChapterOneModule;
    }

    public boolean isLastChapterOneModule() {
        return lastChapterOneModule;
    }

    public void setLastChapterOneModule(boolean lastChapterOneModule) {
        this.lastChapterOneModule = lastChapterOneModule;
    }

    public boolean isLastVideo() {
        return lastVideo;
    }

    public void setLastVideo(boolean lastVideo) {
        this.lastVideo = lastVideo;
    }

    public boolean isLastModule() {
        return lastModule;
    }

    public void setLastModule(boolean lastModule) {
        this.lastModule = lastModule;
    }

    public boolean isLastChapterALLModule() {
        return lastChapterALLModule;
    }

    public void setLastChapterALLModule(boolean lastChapterALLModule) {
        this.lastChapterALLModule = lastChapterALLModule;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public void setComplete_question(int complete_question) {
        this.complete_question = complete_question;
    }
}
