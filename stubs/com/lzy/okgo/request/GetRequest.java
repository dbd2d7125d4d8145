// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/** A GET request with headers and query parameters, run asynchronously. */
public class GetRequest<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpUrl.Builder url;
    private final Request.Builder builder = new Request.Builder();

    public GetRequest(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        this.url = parsed.newBuilder();
    }

    public GetRequest<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public GetRequest<T> headers(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public GetRequest<T> params(String name, String value) {
        url.addQueryParameter(name, value);
        return this;
    }

    /** Sends the request; the callback gets onSuccess or onError on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        Request request = builder.url(url.build()).get().build();
        CLIENT.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliver(delivery, callback, new Response<T>(e));
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                try {
                    // Every non-2xx code fails in this stub, unlike OkGo, which fails only 404 and
                    // codes of 500 or more and hands the others to convertResponse.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    // The converted result is dropped and the Response carries only the exception,
                    // unlike OkGo, whose Response also holds the converted body.
                    callback.convertResponse(response);
                    deliver(delivery, callback, new Response<T>(null));
                } catch (Exception e) {
                    deliver(delivery, callback, new Response<T>(e));
                }
            }
        });
    }

    private void deliver(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
