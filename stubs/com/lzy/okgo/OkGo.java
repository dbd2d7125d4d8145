// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app
// calls. Requests go out through OkHttp 2.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.squareup.okhttp.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;
    private static Handler handler;

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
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
