/*
 * Ranking model: MyBean holds nick, avatar, rank and credits for one entry, while ranks lists
 * entries with no rank field, so a position for them can only come from list order.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class SubjectRankBean {
    private MyBean my;
    private List<RanksBean> ranks;

    public MyBean getMy() {
        return my;
    }

    public List<RanksBean> getRanks() {
        return ranks;
    }

    public static class MyBean {
        private String nick;
        private String avatar;
        /**
         * String, not int; parse before comparing, since as text "10" sorts before "9".
         */
        private String rank;
        private String credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRank() {
            return rank;
        }

        public String getCredits() {
            return credits;
        }
    }

    public static class RanksBean {
        private String nick;
        private String avatar;
        private String credits;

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
