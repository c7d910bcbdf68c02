/*
 * Holds one daily exercise question with its text, four options, the answer and a description,
 * plus two fields the app writes back. Only choice and isdo have setters; the rest are fixed once
 * the object is built.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * Serializable because the daily exercise screen caches its question list with CacheUtils and puts
 * questions in a Bundle. choice and isdo are the user's answer state, kept by the app.
 */
public class QuestionBean implements Serializable {
    private int id;
    private String question;
    private OptionsBean options;
    private String description;
    private String answer;
    /**
     * Starts null and stays so until setChoice is called, and a null choice survives caching
     * unchanged.
     */
    private String choice;
    private boolean isdo;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public String getDescription() {
        return description;
    }

    public String getAnswer() {
        return answer;
    }

    public String getChoice() {
        return choice;
    }

    public boolean isdo() {
        return isdo;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setIsdo(boolean isdo) {
        this.isdo = isdo;
    }

    /**
     * Must be Serializable like its parent, otherwise serializing a question whose options are
     * non-null fails with NotSerializableException.
     */
    public static class OptionsBean implements Serializable {
        private String A;
        private String B;
        private String C;
        private String D;

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }

        public String getC() {
            return C;
        }

        public String getD() {
            return D;
        }
    }
}
