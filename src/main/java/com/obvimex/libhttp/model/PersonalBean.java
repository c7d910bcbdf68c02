/*
 * Carries the signed-in user's profile summary: ids, nick, avatar, phone, credits and coins as
 * text, an int unread count, and nested level and task objects. The class and both nested classes
 * implement Serializable, because serializing the outer object also writes every non-null field it
 * holds.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * Serializable because it is cached as USER_DATA and passed to the settings screen in an Intent.
 */
public class PersonalBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the default one is computed from the class's shape;
     * adding, removing or retyping a field makes a copy serialized before the change fail to read
     * back with InvalidClassException.
     */
    private String uid;
    private String nick;
    private String avatar;
    private String phone;
    private String class_id;
    private String credits;
    private String coins;
    private LevelBean level;
    private String medals;
    private int unread;
    private String waitpay_count;
    private TaskBean task;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getCredits() {
        return credits;
    }

    public String getCoins() {
        return coins;
    }

    public LevelBean getLevel() {
        return level;
    }

    public String getMedals() {
        return medals;
    }

    public int getUnread() {
        return unread;
    }

    public String getWaitpay_count() {
        return waitpay_count;
    }

    public TaskBean getTask() {
        return task;
    }

    /**
     * Must stay Serializable, since a non-null level that is not would make serializing
     * PersonalBean throw NotSerializableException.
     */
    public static class LevelBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class TaskBean implements Serializable {
        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
