package com.obvimex.libhttp.model;

import java.util.List;

public class LotteryListBean {

    /**
     * groups is stored independently of lotlist; nothing here keeps it equal to the list size.
     */
    private int groups;
    private List<LotlistBean> lotlist;

    public int getGroups() {
        return groups;
    }

    /**
     * Returns the same list reference that was set, or null if setLotlist never ran, so edits to
     * the returned list change this bean's contents.
     */
    public List<LotlistBean> getLotlist() {
        return lotlist;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public void setLotlist(List<LotlistBean> lotlist) {
        this.lotlist = lotlist;
    }

    /**
     * Static nested class, so rows can be built without an enclosing LotteryListBean.
     */
    public static class LotlistBean {

        private String nick;
        private String time;
        private String lottery;
        private String avatar;

        public String getNick() {
            return nick;
        }

        public String getTime() {
            return time;
        }

        public String getLottery() {
            return lottery;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setLottery(String lottery) {
            this.lottery = lottery;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
