// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Stand-in for the one-click phone login SDK's SIM number reader. It answers the number stored on
 * the SIM (without a leading "+86"), "-1" when the SIM holds none, or "-2" when the app may not
 * read it.
 */
public class PhoneNumberReader {

    private PhoneNumberReader() {
    }

    public static String readPhoneNumber(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS)
                != PackageManager.PERMISSION_GRANTED) {
            return "-2";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "-1";
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            return "-2";
        }
        if (TextUtils.isEmpty(number)) {
            return "-1";
        }
        return number.startsWith("+86") ? number.substring(3) : number;
    }
}
