/*
 * Describes one exercise set and the user's progress on it: counters and credits as ints,
 * correct_rate as a float, and a list of questions. Each question holds its text, four options A
 * to D in a nested object, the answer and its description, plus an int status and credits.
 * Everything is read-only; a missing number reads as 0 and missing text or objects as null.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class OnlineExcerciseData {
    private String cid;
    private String title;
    private int answered_count;
    private int total_credits;
    private int answered_credits;
    private int correct_count;
    /**
     * A float stored as read, not worked out here from correct_count and answered_count, so it can
     * disagree with them if the source does.
     */
    private float correct_rate;
    private List<QuestionsBean> questions;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswered_count() {
        return answered_count;
    }

    public int getTotal_credits() {
        return total_credits;
    }

    public int getAnswered_credits() {
        return answered_credits;
    }

    public int getCorrect_count() {
        return correct_count;
    }

    public float getCorrect_rate() {
        return correct_rate;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String id;
        private int status;
        private int credits;
        private String hard;
        private String question;
        private OptionsBean options;
        private String description;
        private String answer;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getCredits() {
            return credits;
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

        public String getDescription() {
            return description;
        }

        public String getAnswer() {
            return answer;
        }

        /**
         * Four fixed slots only; an option absent from the response leaves its getter null, so a
         * question with three choices returns null from getD.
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
