/*
 * Carries the result values of one answer submission in eleven fields, each with a plain getter
 * and setter, and holds no logic of its own.
 */
package com.obvimex.libhttp.model;

public class SubmitAnswerData {
    private String answer;
    private int complete;
    /**
     * correct_rate is a String rather than a number, so comparing it or formatting it needs the
     * caller to parse it first, and it is null until set.
     */
    private String correct_rate;
    private int credits;
    private int groups;
    /**
     * istrue, complete and level_up are plain ints. No constants or checks here limit them to
     * particular values, and each reads 0 if never set, which a caller cannot tell apart from an
     * explicit 0.
     */
    private int istrue;
    private int level_up;
    private String msg;
    private int multiple;
    private String tip;
    private String tip_img;

    public String getAnswer() {
        return answer;
    }

    public int getComplete() {
        return complete;
    }

    public String getCorrect_rate() {
        return correct_rate;
    }

    public int getCredits() {
        return credits;
    }

    public int getGroups() {
        return groups;
    }

    public int getIstrue() {
        return istrue;
    }

    public int getLevel_up() {
        return level_up;
    }

    public String getMsg() {
        return msg;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getTip() {
        return tip;
    }

    public String getTip_img() {
        return tip_img;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setCorrect_rate(String correct_rate) {
        this.correct_rate = correct_rate;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public void setIstrue(int istrue) {
        this.istrue = istrue;
    }

    public void setLevel_up(int level_up) {
        this.level_up = level_up;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTip_img(String tip_img) {
        this.tip_img = tip_img;
    }
}
