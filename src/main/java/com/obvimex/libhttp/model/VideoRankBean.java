/*
 * Ranking list of RankBean entries carrying user_id, nick, avatar and credits, plus a separate
 * top-level user_id. All ids are Strings, so match the top-level user_id against an entry with
 * equals, not ==.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class VideoRankBean {
    private String user_id;
    private List<RankBean> rank;

    public String getUser_id() {
        return user_id;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public static class RankBean {
        private String user_id;
        private String nick;
        private String avatar;
        private String credits;

        public String getUser_id() {
            return user_id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCredits() {
            return credits;
        }
    }
}
