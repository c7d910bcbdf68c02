/*
 * Holds one exercise step: current position, total, correct rate, answered and total credits, and
 * the current question with its four options, answer and description.
 */
package com.obvimex.libhttp.model;

public class ExerciseBean {
    /**
     * current, total and correct_rate are Strings, so progress such as current over total needs
     * parsing; answered_credits and total_credits are ints.
     */
    private String current;
    private String total;
    private String correct_rate;
    private int answered_credits;
    private int total_credits;
    private QuestionBean question;

    public String getCurrent() {
        return current;
    }

    public String getTotal() {
        return total;
    }

    public String getCorrect_rate() {
        return correct_rate;
    }

    public int getAnswered_credits() {
        return answered_credits;
    }

    public int getTotal_credits() {
        return total_credits;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    /**
     * The only setter, so answered_credits is the one value callers update locally, for example
     * after answering without reloading.
     */
    public void setAnswered_credits(int answered_credits) {
        this.answered_credits = answered_credits;
    }

    /**
     * This nested QuestionBean is separate from AIPracticesBean.QuestionBean and from any
     * package-level QuestionBean; it has hard instead of difficult and no answer state.
     */
    public static class QuestionBean {
        private int id;
        private String hard;
        private String question;
        private OptionsBean options;
        private String answer;
        private String description;

        public int getId() {
            return id;
        }

        public String getHard() {
            return hard;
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

        /**
         * Four fixed option slots A to D; any missing slot is null.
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
