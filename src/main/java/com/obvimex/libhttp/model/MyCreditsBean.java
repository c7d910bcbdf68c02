/*
 * Holds ten independent int fields, each with a plain getter and setter, and no method that
 * combines them.
 */
package com.obvimex.libhttp.model;

public class MyCreditsBean {

    /**
     * Every field starts at 0 and none is computed from the others. total, for example, is not
     * summed from get, expend or the rest here, so callers must keep them consistent.
     */
    private int dolottery;
    private int exercises;
    private int get;
    private int question;
    private int expend;
    private int redeem;
    private int task;
    /**
     * Values are Java ints, so anything beyond 2,147,483,647 cannot be held and would wrap if
     * computed in int arithmetic before setTotal.
     */
    private int total;
    private int refund;
    private int lottery;

    public int getDolottery() {
        return dolottery;
    }

    public int getExercises() {
        return exercises;
    }

    /**
     * getGet is the getter for the field named get, following the usual get-plus-name pattern.
     */
    public int getGet() {
        return get;
    }

    public int getQuestion() {
        return question;
    }

    public int getExpend() {
        return expend;
    }

    public int getRedeem() {
        return redeem;
    }

    public int getTask() {
        return task;
    }

    public int getTotal() {
        return total;
    }

    public int getRefund() {
        return refund;
    }

    public int getLottery() {
        return lottery;
    }

    public void setDolottery(int dolottery) {
        this.dolottery = dolottery;
    }

    public void setExercises(int exercises) {
        this.exercises = exercises;
    }

    public void setGet(int get) {
        this.get = get;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public void setExpend(int expend) {
        this.expend = expend;
    }

    public void setRedeem(int redeem) {
        this.redeem = redeem;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setLottery(int lottery) {
        this.lottery = lottery;
    }
}
