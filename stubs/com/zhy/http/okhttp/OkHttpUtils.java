// Stand-in for the okhttputils library (com.zhy.http.okhttp 2.0.x, not served here):
// only the members this app calls. Requests go out through OkHttp 2.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {

    private static OkHttpClient client;
    private static Handler handler;

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Handler of the main thread, where every callback is delivered. */
    public static synchronized Handler getDelivery() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
