/*
 * Gives callers one shared instance whose methods pass their work to native functions in the
 * xm_ad_so library, which the static initializer loads. The private wrappers forward their
 * arguments unchanged. signParams turns a parameter map into parallel key and value arrays plus a
 * count, passes them to a native routine and writes the result back into the caller's map.
 */
package com.ximalaya.ting.android.adsdk.base.encrypt;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EncryptUtil {
    public native String XHtdLsPZOw(String s) throws Exception;

    public native String EIjSINnHkL();

    public native String lDgxpQfjzG();

    public native String mAxzwUeIER(Context context, String[] keys, String[] values, int count);

    /**
     * The flag is ignored; this constructor only delegates to the private one, and it is the one
     * the holder calls.
     */
    public EncryptUtil(byte flag) {
        this();
    }

    private EncryptUtil() {
    }

    public static EncryptUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    private String encryptString(String str) throws Exception {
        return XHtdLsPZOw(str);
    }

    private String getKeyA() {
        return EIjSINnHkL();
    }

    private String getKeyB() {
        return lDgxpQfjzG();
    }

    // Signs the non-empty entries natively and stores the result under "signature".
    private String signParams(Context context, Map<String, String> params) {
        Map<String, String> hashMap = new HashMap<>(params);
        // The arrays are sized for every entry, so skipped entries leave null slots at the end and
        // the count tells the native side how many are filled: for {a=1, b=empty, c=3} both arrays
        // have length 3 but the count is 2.
        String[] signParamsKeys = new String[hashMap.size()];
        String[] signParamsValues = new String[hashMap.size()];
        int validParamCount = 0;
        for (Map.Entry<String, String> element : hashMap.entrySet()) {
            String paramKey = element.getKey();
            String paramValue = element.getValue();
            if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
                signParamsKeys[validParamCount] = paramKey;
                signParamsValues[validParamCount] = paramValue;
                validParamCount++;
            }
        }
        String signature = mAxzwUeIER(context, signParamsKeys, signParamsValues, validParamCount);
        // params must be mutable, because the result is added to it in place.
        params.put("signature", signature);
        return signature;
    }

    public static final class InstanceHolder {
        /**
         * Created once, when getInstance first initializes this holder class.
         */
        private static final EncryptUtil instance = new EncryptUtil((byte) 0);

        private InstanceHolder() {
        }

        public static EncryptUtil getInstance() {
            return instance;
        }
    }

    static {
        System.loadLibrary("xm_ad_so");
    }
}
