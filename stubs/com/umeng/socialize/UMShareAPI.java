package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): only
 * the members this app calls. WeChat is not installed here, so no share is ever under way and
 * there is no result to take back from another app.
 */
public class UMShareAPI {

    static final String NOT_INSTALLED = "微信未安装，未能分享";

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * A share result would come back here from the WeChat app; none is ever pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
