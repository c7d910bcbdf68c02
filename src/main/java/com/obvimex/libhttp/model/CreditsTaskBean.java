/*
 * Models a task list in three groups: cumulative, daily and novice. NoviceEntity is the shared
 * task record: it is the element type of the novice list, the daily login and others lists, and
 * the cumulative exercise, listen and login lists. The cumulative recharge entry is a single
 * RechargeEntity instead. The nested types are non-static inner classes, so building one with new
 * needs an enclosing object. As in the other beans, fields are only stored and returned; nothing
 * is computed or checked.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class CreditsTaskBean {
    private CumulativeEntity cumulative;
    private DailyEntity daily;
    /**
     * novice is a list of tasks, while daily and cumulative are single objects that group further
     * lists.
     */
    private List<NoviceEntity> novice;

    public CumulativeEntity getCumulative() {
        return cumulative;
    }

    public DailyEntity getDaily() {
        return daily;
    }

    public List<NoviceEntity> getNovice() {
        return novice;
    }

    public void setCumulative(CumulativeEntity cumulative) {
        this.cumulative = cumulative;
    }

    public void setDaily(DailyEntity daily) {
        this.daily = daily;
    }

    public void setNovice(List<NoviceEntity> novice) {
        this.novice = novice;
    }

    /**
     * Because NoviceEntity is an inner class, code outside CreditsTaskBean must create it as
     * bean.new NoviceEntity(). Each instance keeps a hidden reference to that enclosing bean.
     */
    public class NoviceEntity {
        /**
         * coins and credits look numeric but are Strings, unlike complete and jump, which are
         * ints. Summing rewards across tasks needs each string parsed.
         */
        private String coins;
        /**
         * complete defaults to 0 when unset, and any integer is accepted.
         */
        private int complete;
        private String credits;
        private String description;
        /**
         * get_ids is a String here but an int in RechargeEntity. Moving a value between the two
         * types needs a conversion such as Integer.parseInt, which throws on non-digit text.
         */
        private String get_ids;
        private String id;
        private int jump;
        private String title;
        private String type;

        public String getCoins() {
            return coins;
        }

        public int getComplete() {
            return complete;
        }

        public String getCredits() {
            return credits;
        }

        public String getDescription() {
            return description;
        }

        public String getGet_ids() {
            return get_ids;
        }

        public String getId() {
            return id;
        }

        public int getJump() {
            return jump;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGet_ids(String get_ids) {
            this.get_ids = get_ids;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump(int jump) {
            this.jump = jump;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Groups three task lists that reuse NoviceEntity, plus one recharge entry that is a single
     * object rather than a list.
     */
    public class CumulativeEntity {
        private List<NoviceEntity> exercise;
        private List<NoviceEntity> listen;
        private List<NoviceEntity> login;
        private RechargeEntity recharge;

        public List<NoviceEntity> getExercise() {
            return exercise;
        }

        public List<NoviceEntity> getListen() {
            return listen;
        }

        public List<NoviceEntity> getLogin() {
            return login;
        }

        public RechargeEntity getRecharge() {
            return recharge;
        }

        public void setExercise(List<NoviceEntity> exercise) {
            this.exercise = exercise;
        }

        public void setListen(List<NoviceEntity> listen) {
            this.listen = listen;
        }

        public void setLogin(List<NoviceEntity> login) {
            this.login = login;
        }

        public void setRecharge(RechargeEntity recharge) {
            this.recharge = recharge;
        }

        /**
         * RechargeEntity is nested inside the inner class CumulativeEntity, so it is created as
         * cumulative.new RechargeEntity(). It declares the same nine field names as NoviceEntity
         * and differs only in get_ids being an int, so the two types cannot be passed to one
         * method expecting either.
         */
        public class RechargeEntity {
            private String coins;
            private int complete;
            private String credits;
            private String description;
            /**
             * Here get_ids is an int, so an unset value reads as 0, not null.
             */
            private int get_ids;
            private String id;
            private int jump;
            private String title;
            private String type;

            public String getCoins() {
                return coins;
            }

            public int getComplete() {
                return complete;
            }

            public String getCredits() {
                return credits;
            }

            public String getDescription() {
                return description;
            }

            public int getGet_ids() {
                return get_ids;
            }

            public String getId() {
                return id;
            }

            public int getJump() {
                return jump;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setCoins(String coins) {
                this.coins = coins;
            }

            public void setComplete(int complete) {
                this.complete = complete;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setGet_ids(int get_ids) {
                this.get_ids = get_ids;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJump(int jump) {
                this.jump = jump;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Both lists are null until set. The getters return the stored lists themselves, so edits to
     * them affect this object.
     */
    public class DailyEntity {
        private List<NoviceEntity> login;
        private List<NoviceEntity> others;

        public List<NoviceEntity> getLogin() {
            return login;
        }

        public List<NoviceEntity> getOthers() {
            return others;
        }

        public void setLogin(List<NoviceEntity> login) {
            this.login = login;
        }

        public void setOthers(List<NoviceEntity> others) {
            this.others = others;
        }
    }
}
