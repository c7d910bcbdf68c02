/*
 * Paged comment list: PageBean gives an int total, and data holds the DataBean comments of one
 * page. Each DataBean carries nick, avatar, a LevelBean, content, create_time, isdel, reply, like
 * and is_like, plus ReplysBean replies with the same kind of fields and a ToInfoBean holding the
 * other party's nick. Comments and replies both have setters for like and is_like, so the app can
 * update those two values in place after loading. ReplysBean reuses DataBean.LevelBean instead of
 * declaring its own.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class VideoCommentBeanNew {
    private PageBean page;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PageBean {
        /**
         * Nothing here ties total to data.size(), which covers only the comments in this object.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private LevelBean level;
        private String content;
        private String create_time;
        private String isdel;
        private String reply;
        /**
         * like and is_like are Strings, so changing a count means parsing like, adjusting it and
         * writing it back with setLike.
         */
        private String like;
        private String is_like;
        private List<ReplysBean> replys;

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

        public String getCreate_time() {
            return create_time;
        }

        public String getIsdel() {
            return isdel;
        }

        public String getReply() {
            return reply;
        }

        public String getLike() {
            return like;
        }

        public String getIs_like() {
            return is_like;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        /**
         * Replaces the value in place; nothing here links like and is_like, so callers keep both
         * in step.
         */
        public void setLike(String like) {
            this.like = like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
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

        public static class ReplysBean {
            private String id;
            private String nick;
            /**
             * Type is the enclosing DataBean.LevelBean, shared with top-level comments, so
             * changing that class affects both.
             */
            private LevelBean level;
            private String content;
            private String create_time;
            private String isdel;
            private String like;
            private String is_like;
            /**
             * May be null; ToInfoBean carries only nick.
             */
            private ToInfoBean to_info;

            public String getId() {
                return id;
            }

            public String getNick() {
                return nick;
            }

            public LevelBean getLevel() {
                return level;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getIsdel() {
                return isdel;
            }

            public String getLike() {
                return like;
            }

            public String getIs_like() {
                return is_like;
            }

            public ToInfoBean getTo_info() {
                return to_info;
            }

            /**
             * Same in-place update as on top-level comments; call setIs_like alongside it to keep
             * the pair consistent.
             */
            public void setLike(String like) {
                this.like = like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public static class ToInfoBean {
                private String nick;

                public String getNick() {
                    return nick;
                }
            }
        }
    }
}
