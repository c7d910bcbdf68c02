/*
 * Lists questions with a total count. Each question carries its ids, text, four options, an
 * explanation, the user's answer next to true_answer, right and wrong tallies, and a time. Nothing
 * can be written after parsing, so the object only reflects what was sent.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class LookQuestionBean {
    /**
     * The count arrives separately from the list, so it need not equal questions.size(); it reads
     * 0 when the key is missing.
     */
    private int count;
    private List<QuestionsBean> questions;

    public int getCount() {
        return count;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String id;
        private String cid;
        private String vid;
        private String title;
        private String question;
        private OptionsBean options;
        private String description;
        /**
         * answer and true_answer sit side by side as strings; equals compares them exactly, so "b"
         * and "B" differ.
         */
        private String answer;
        private String true_answer;
        /**
         * rights and wrongs are text, so parse them before adding: "3" + "2" gives "32", not 5.
         */
        private String rights;
        private String wrongs;
        private String time;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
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

        public String getTrue_answer() {
            return true_answer;
        }

        public String getRights() {
            return rights;
        }

        public String getWrongs() {
            return wrongs;
        }

        public String getTime() {
            return time;
        }

        /**
         * Exactly four option slots; an option that was not sent stays null.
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
