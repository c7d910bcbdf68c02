/*
 * Comment thread model: one top-level comment with nick, avatar, a LevelBean, content, time and an
 * int count, plus a list of AnswersBean replies. Each answer names its author through
 * StartUserBean, which has nick and avatar, and the other party through ToUserBean, which has only
 * nick. content is the one field with a setter at both levels, so the app can replace the text
 * without rebuilding the objects.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class VideoCommentBean {
    private String id;
    private String nick;
    private String avatar;
    private LevelBean level;
    private String content;
    private String time;
    /**
     * An int while most values here are Strings; nothing here ties it to answers.size().
     */
    private int count;
    private List<AnswersBean> answers;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public LevelBean getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    /**
     * Overwrites the stored text in place, so every holder of this object sees the change.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public static class LevelBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class AnswersBean {
        private String id;
        private String content;
        private String time;
        /**
         * start_user and to_user may each be null, and ToUserBean offers only a nick.
         */
        private StartUserBean start_user;
        private ToUserBean to_user;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public StartUserBean getStart_user() {
            return start_user;
        }

        public ToUserBean getTo_user() {
            return to_user;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public static class StartUserBean {
            private String nick;
            private String avatar;

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class ToUserBean {
            private String nick;

            public String getNick() {
                return nick;
            }
        }
    }
}
