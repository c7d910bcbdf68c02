/*
 * Mutable holder for a user's nick, province id, credits, coins, avatar and a nested level with an
 * id and a name, using getter/setter pairs and no checks.
 */
package com.valrira.student.model;

/**
 * FileName: user
 */
public class user {

    private String nick;
    private int provinceId;
    private int credits;
    private int coins;
    private level level;
    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through getAvatar and setAvatar.
     */
    public String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getCoins() {
        return coins;
    }

    public int getCredits() {
        return credits;
    }

    public level getLevel() {
        return level;
    }

    public String getNick() {
        return nick;
    }

    /**
     * The accessor pair is spelled getProvince_id/setProvince_id while the field is provinceId.
     */
    public int getProvince_id() {
        return provinceId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setLevel(level level) {
        this.level = level;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setProvince_id(int province_id) {
        this.provinceId = province_id;
    }

    /**
     * Non-static inner class, so a level can only be created through an existing user instance;
     * getLevel returns null until setLevel is called.
     */
    public class level{

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
