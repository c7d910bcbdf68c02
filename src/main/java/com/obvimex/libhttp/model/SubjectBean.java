/*
 * Holds one subject record in sixteen private fields, each with a getter that returns the stored
 * value and a setter that replaces it, with no validation, conversion or derived values. Nothing
 * is computed here, so the code that fills the fields decides what they mean; unset references
 * stay null and the two int fields, id and modules, stay 0.
 */
package com.obvimex.libhttp.model;

public class SubjectBean {
    /**
     * The *_nums counts are kept as String, so a caller must parse them before any arithmetic and
     * must handle null when a value was never set; nothing here checks that they hold digits.
     */
    private String chapter_nums;
    /**
     * Declared as Object, so the runtime type is whatever was assigned, and callers must check it
     * with instanceof before casting; update_time follows the same rule.
     */
    private Object create_time;
    private String disorder;
    private String four;
    private String hidden;
    private int id;
    private String module_nums;
    /**
     * modules is an int while module_nums is a String, and the two are stored independently, so
     * nothing keeps them consistent with each other.
     */
    private int modules;
    private String one;
    private String post_nums;
    private String question_nums;
    private String subject;
    private String three;
    private String two;
    private Object update_time;
    private String video_nums;

    public String getChapter_nums() {
        return chapter_nums;
    }

    public Object getCreate_time() {
        return create_time;
    }

    public String getDisorder() {
        return disorder;
    }

    public String getFour() {
        return four;
    }

    public String getHidden() {
        return hidden;
    }

    public int getId() {
        return id;
    }

    public String getModule_nums() {
        return module_nums;
    }

    public int getModules() {
        return modules;
    }

    public String getOne() {
        return one;
    }

    public String getPost_nums() {
        return post_nums;
    }

    public String getQuestion_nums() {
        return question_nums;
    }

    public String getSubject() {
        return subject;
    }

    public String getThree() {
        return three;
    }

    public String getTwo() {
        return two;
    }

    public Object getUpdate_time() {
        return update_time;
    }

    public String getVideo_nums() {
        return video_nums;
    }

    public void setChapter_nums(String chapter_nums) {
        this.chapter_nums = chapter_nums;
    }

    public void setCreate_time(Object create_time) {
        this.create_time = create_time;
    }

    public void setDisorder(String disorder) {
        this.disorder = disorder;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule_nums(String module_nums) {
        this.module_nums = module_nums;
    }

    public void setModules(int modules) {
        this.modules = modules;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setPost_nums(String post_nums) {
        this.post_nums = post_nums;
    }

    public void setQuestion_nums(String question_nums) {
        this.question_nums = question_nums;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setUpdate_time(Object update_time) {
        this.update_time = update_time;
    }

    public void setVideo_nums(String video_nums) {
        this.video_nums = video_nums;
    }
}
