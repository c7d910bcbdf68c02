package com.easefun.polyvsdk;

/**
 * Stand-in for the PolyV SDK's bit rate list (vendor SDK, no registry serves it): automatic, then the three
 * definitions numbered 1-3 in rising quality, with their display names.
 */
public enum PolyvBitRate {
    ziDong(0, "自动"),
    liuChang(1, "流畅"),
    gaoQing(2, "高清"),
    chaoQing(3, "超清");

    private final int num;
    private final String name;

    PolyvBitRate(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    /** The display name of bit rate num, or "" for a number that is none of them. */
    public static String getBitRateName(int num) {
        for (PolyvBitRate bitRate : values()) {
            if (bitRate.num == num) {
                return bitRate.name;
            }
        }
        return "";
    }
}
