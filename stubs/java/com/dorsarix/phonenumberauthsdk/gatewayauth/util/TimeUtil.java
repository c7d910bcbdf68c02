// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the one-click phone login SDK's time helper: timestamps as
 * "yyyy-MM-dd HH:mm:ss.SSS" strings in the device's time zone, and back to epoch milliseconds.
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeUtil() {
    }

    public static String currentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    public static long toMillis(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a " + PATTERN + " time: " + time, e);
        }
    }
}
