package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Plain stand-in of the Alipay authorisation service, which is not rebuilt here (not served
 * here): only the members this app calls. Every authorisation is refused (resultStatus "4000").
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Refuses the given authorisation request.
     *
     * @return resultStatus "4000" (refused), empty result and memo
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.result("4000");
    }
}
