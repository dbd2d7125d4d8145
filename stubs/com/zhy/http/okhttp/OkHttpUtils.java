// Stand-in for the okhttputils library (com.zhy.http.okhttp 2.0.x, not served here):
// only the members this app calls. Requests go out through OkHttp 2.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {

    private static OkHttpClient client;

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
