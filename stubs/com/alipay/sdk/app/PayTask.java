package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in of the Alipay payment service, which is not rebuilt here (not served here):
 * only the members this app calls. No payment goes out; every order comes back unpaid, as if
 * the user had cancelled it (resultStatus "6001").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers unpaid for the given order string.
     *
     * @return resultStatus "6001" (cancelled by the user), empty result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return result("6001");
    }

    static Map<String, String> result(String resultStatus) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
