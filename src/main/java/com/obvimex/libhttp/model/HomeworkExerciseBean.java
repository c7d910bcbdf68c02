/*
 * Models the exercises attached to a video: the video title and a list of multiple-choice
 * questions. Each question has four options, an explanation, an answer and the user's own attempt.
 * Only the answer and the nested user answer can be written after parsing, so the app can record a
 * choice on the same objects it read.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class HomeworkExerciseBean {
    private String video_title;
    private List<QuestionsBean> questions;

    public String getVideo_title() {
        return video_title;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String id;
        private String cid;
        /**
         * Difficulty arrives as text, not as a number.
         */
        private String hard;
        private String question;
        private OptionsBean options;
        private String description;
        private String answer;
        private UserAnswerBean user_answer;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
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

        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        /**
         * There are exactly four slots, A to D; a question with more choices has nowhere to put
         * them, and an option that was not sent stays null.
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

        public static class UserAnswerBean {
            /**
             * False until the response sets it or setTested is called; together with answer it
             * records one attempt.
             */
            private boolean tested;
            private String answer;

            public boolean isTested() {
                return tested;
            }

            public String getAnswer() {
                return answer;
            }

            public void setTested(boolean tested) {
                this.tested = tested;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
