package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in of the UMeng sharing service, which is not rebuilt here (not served here): the
 * base of the activity that WeChat opens to hand back a result. No share is ever sent here, so
 * there is nothing to hand on: the activity closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
