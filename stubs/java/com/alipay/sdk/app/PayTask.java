// Stand-in for the Alipay SDK (host payment service, not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. Payment is not available in this build: payV2 never
 * charges anything and answers at once with the result of a payment that was not made
 * (resultStatus "6001", the user-cancelled status), an empty result and a memo saying why.
 */
public class PayTask {

    private static final String STATUS_NOT_PAID = "6001";
    private static final String MEMO_NOT_AVAILABLE = "支付宝支付暂不可用";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored here; the SDK's payV2 submits orderInfo for payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("result", "");
        result.put("memo", MEMO_NOT_AVAILABLE);
        return result;
    }
}
