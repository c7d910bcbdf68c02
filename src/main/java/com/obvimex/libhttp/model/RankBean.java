/*
 * Holds the leaderboard: the user's own standing in my, and two lists, weekstar and total_rank,
 * that share the RankDataBean shape of nick, avatar and credits. Both lists are null when absent.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class RankBean {
    private MyBean my;
    private List<RankDataBean> weekstar;
    private List<RankDataBean> total_rank;

    public MyBean getMy() {
        return my;
    }

    public List<RankDataBean> getWeekstar() {
        return weekstar;
    }

    public List<RankDataBean> getTotal_rank() {
        return total_rank;
    }

    public static class MyBean {
        private String nick;
        private String avatar;
        private int credits;
        private int rank;
        /**
         * beat and week_beat are doubles while the ranks and credits are ints; both are returned
         * as read, not computed here from rank.
         */
        private double beat;
        private int week_credits;
        private int week_rank;
        private double week_beat;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCredits() {
            return credits;
        }

        public int getRank() {
            return rank;
        }

        public double getBeat() {
            return beat;
        }

        public int getWeek_credits() {
            return week_credits;
        }

        public int getWeek_rank() {
            return week_rank;
        }

        public double getWeek_beat() {
            return week_beat;
        }
    }

    /**
     * Used for both lists and has no rank field, so a row's place comes only from its position in
     * its list.
     */
    public static class RankDataBean {
        private String nick;
        private String avatar;
        private int credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCredits() {
            return credits;
        }
    }
}
