/*
 * Describes one task entry with string amounts, int status fields and a boolean canExpand, all
 * exposed through getters and setters without checks.
 */
package com.obvimex.libhttp.model;

public class SuperCoinTaskBean {
    /**
     * coins and credits are Strings while complete, jump and level are ints, so any numeric use of
     * the first two needs parsing and a null check.
     */
    private String coins;
    private int complete;
    private String credits;
    private String description;
    private int get_ids;
    /**
     * id is a String here, unlike the int ids in SubjectBean and SubjectIndexData, so comparing
     * ids across these classes needs a conversion.
     */
    private String id;
    private int jump;
    private int level;
    private String title;
    private String type;
    /**
     * The only camelCase field. It defaults to false and, being a boolean, is read through the
     * is-prefixed getter isCanExpand rather than a get-prefixed one.
     */
    private boolean canExpand;

    public String getCoins() {
        return coins;
    }

    public int getComplete() {
        return complete;
    }

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public int getGet_ids() {
        return get_ids;
    }

    public String getId() {
        return id;
    }

    public int getJump() {
        return jump;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGet_ids(int get_ids) {
        this.get_ids = get_ids;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
