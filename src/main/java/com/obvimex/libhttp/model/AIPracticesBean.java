/*
 * Holds one practice question record: a question id and score, plus a nested QuestionBean with its
 * text, four fixed options, answer and description. All fields but two have only getters. The
 * answer-state fields are the only ones with setters, so they are the only ones callers change
 * after the object is filled. Because that state lives on this instance, it is kept for as long as
 * the same instance is reused.
 */
package com.obvimex.libhttp.model;

/**
 * In QuestionBean, choice and isdo are the user's answer state, kept by the app.
 */
public class AIPracticesBean {
    private int qs_id;
    /**
     * score, index and count are Strings, so any arithmetic or comparison on them needs parsing,
     * and they stay null when absent.
     */
    private String score;
    private QuestionBean question;

    public int getQs_id() {
        return qs_id;
    }

    public String getScore() {
        return score;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public static class QuestionBean {
        private int id;
        private String index;
        private String count;
        private String difficult;
        private String question;
        private OptionsBean options;
        private String answer;
        private String description;
        /**
         * next is a plain boolean with no setter, so it is false unless filled from outside.
         */
        private boolean next;
        private boolean isdo;
        private String choice;

        public int getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public String getCount() {
            return count;
        }

        public String getDifficult() {
            return difficult;
        }

        public String getQuestion() {
            return question;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }

        public String getDescription() {
            return description;
        }

        public boolean isNext() {
            return next;
        }

        /**
         * The getter is named isdo() rather than isIsdo(), so code that finds bean properties by
         * getter name may not match it to the field.
         */
        public boolean isdo() {
            return isdo;
        }

        public String getChoice() {
            return choice;
        }

        public void setIsdo(boolean isdo) {
            this.isdo = isdo;
        }

        public void setChoice(String choice) {
            this.choice = choice;
        }

        /**
         * Exactly four option slots, A to D; any slot not filled stays null, so callers showing
         * options must handle null.
         */
        public static class OptionsBean {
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
}
