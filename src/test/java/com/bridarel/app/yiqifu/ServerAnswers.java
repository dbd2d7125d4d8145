package com.bridarel.app.yiqifu;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.UnaryOperator;

/**
 * For the tests of answers the seed data does not give (another start-page mode, a refusal, a
 * network failure): edits, on the app's HTTP client, the backend stand-in's answer to one path.
 */
final class ServerAnswers {

    private static Interceptor installed;
    private static CountDownLatch held;

    /** The stand-in's answer to path goes to the app through edit. */
    static void rewrite(final String path, final UnaryOperator<String> edit) {
        clear();
        installed = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (!chain.request().httpUrl().encodedPath().equals(path)) {
                    return response;
                }
                String body = edit.apply(response.body().string());
                return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
            }
        };
        OkHttpUtils.getClient().interceptors().add(installed);
    }

    /** The answer to path waits until release(), as on a slow network. */
    static void hold(final String path) {
        final CountDownLatch latch = new CountDownLatch(1);
        rewrite(path, s -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return s;
        });
        held = latch;
    }

    /** Lets the held answer go. */
    static void release() {
        if (held != null) {
            held.countDown();
        }
    }

    /** Requests to path fail as when the network is down. */
    static void fail(final String path) {
        clear();
        installed = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().httpUrl().encodedPath().equals(path)) {
                    throw new IOException("network down");
                }
                return chain.proceed(chain.request());
            }
        };
        OkHttpUtils.getClient().interceptors().add(installed);
    }

    static void clear() {
        release();
        if (installed != null) {
            OkHttpUtils.getClient().interceptors().remove(installed);
            installed = null;
        }
    }
}
