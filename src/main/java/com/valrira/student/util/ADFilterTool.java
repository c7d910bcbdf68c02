/*
 * Two independent static helpers with no shared state. hasAd reads the string array from resources
 * on every call and tests the entries in order. getRandomString builds text from a 62-character
 * alphabet.
 */
package com.valrira.student.util;

import android.content.Context;

import com.valrira.student.R;

import java.util.Random;

/**
 * Web view helpers: recognises ad requests by the URL fragments listed in R.array.adBlockUrl, and
 * makes the random text appended to the user agent.
 */
public class ADFilterTool {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * True when url contains one of the listed ad URL fragments.
     */
    public static boolean hasAd(Context context, String url) {
        String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String adUrl : adUrls) {
            // A plain substring match, so a fragment anywhere in url, including the query, counts;
            // url must not be null.
            if (url.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * length random letters and digits.
     */
    public static String getRandomString(int length) {
        // A new Random is made on every call; a length of 0 gives an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
