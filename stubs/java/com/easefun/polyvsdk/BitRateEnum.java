package com.easefun.polyvsdk;

/**
 * Stand-in for the PolyV SDK's bit rate helper (vendor SDK, no registry serves it).
 */
public class BitRateEnum {

    /**
     * The names of the definitions a video with dfNum definitions has, lowest first: entry i is bit rate
     * i + 1 (1 gives 流畅, 2 adds 高清, 3 adds 超清).
     */
    public static String[] getBitRateNameArray(int dfNum) {
        int count = Math.max(0, Math.min(dfNum, PolyvBitRate.chaoQing.getNum()));
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = PolyvBitRate.getBitRateName(i + 1);
        }
        return names;
    }
}
