// Stand-in for the okhttputils library (com.zhy.http.okhttp 2.0.x, not served here):
// only the members this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

/**
 * Sends the request asynchronously through OkHttp 2 and hands the outcome to the callback on
 * the main thread: onBefore, then onResponse or onError, then onAfter.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        OkHttpUtils.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(delivery, callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(delivery, callback, e);
                }
            }
        });
    }

    private <T> void deliverError(Handler delivery, final Callback<T> callback, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
