/*
 * Holds one task as plain fields, with coins and credits as Strings and level, complete, jump and
 * get_ids as ints. Beside them sit expandFlag, canExpand and indexFlag, which nothing here ties to
 * the other fields; callers set and read them freely. No method holds logic, and unset fields read
 * null, 0 or false.
 */
package com.obvimex.libhttp.model;

public class StandardTaskBean {

    private String id;
    private String type;
    private int level;
    private String title;
    private String description;
    /**
     * coins and credits are Strings, so totalling them needs parsing first; "5" + "3" concatenates
     * to "53".
     */
    private String coins;
    private String credits;
    /**
     * complete and jump are ints with no range check, and this class gives no meaning to their
     * values.
     */
    private int complete;
    private int jump;
    private int get_ids;
    private int expandFlag;//展开参数
    /**
     * canExpand has two getters, getCanExpand and isCanExpand, which return the same field, so
     * both always agree.
     */
    private boolean canExpand;
    private int indexFlag;

    public boolean getCanExpand() {
        return canExpand;
    }

    public int getExpandFlag() {
        return expandFlag;
    }

    public void setExpandFlag(int expandFlag) {
        this.expandFlag = expandFlag;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoins() {
        return coins;
    }

    public String getCredits() {
        return credits;
    }

    public int getComplete() {
        return complete;
    }

    public int getJump() {
        return jump;
    }

    public int getGet_ids() {
        return get_ids;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public void setGet_ids(int get_ids) {
        this.get_ids = get_ids;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public int getIndexFlag() {
        return indexFlag;
    }


}
