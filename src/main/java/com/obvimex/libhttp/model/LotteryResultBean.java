/*
 * Carries one lottery outcome under lots as an integer id and a name; lots is null when absent.
 */
package com.obvimex.libhttp.model;

public class LotteryResultBean {
    private LotsBean lots;

    public LotsBean getLots() {
        return lots;
    }

    public static class LotsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
