/*
 * Holds a lottery page: an image, the current user's times and credits, and a list of past
 * results, each with an avatar, a nickname and a lottery string.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class LotteryBean {
    private String lottery_image;
    private MyInfoBean my_info;
    private List<LotlistBean> lotlist;

    public String getLottery_image() {
        return lottery_image;
    }

    public MyInfoBean getMy_info() {
        return my_info;
    }

    public List<LotlistBean> getLotlist() {
        return lotlist;
    }

    public static class MyInfoBean {
        private int times;
        private int credits;

        public int getTimes() {
            return times;
        }

        public int getCredits() {
            return credits;
        }

        /**
         * The only setter in the class, so the shown credits can change without a new request
         * while times stays as parsed.
         */
        public void setCredits(int credits) {
            this.credits = credits;
        }
    }

    public static class LotlistBean {
        private String avatar;
        private String nick;
        private String lottery;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getLottery() {
            return lottery;
        }
    }
}
