// Stand-in for the okhttputils library (com.zhy.http.okhttp 2.0.x, not served here):
// only the members this app calls.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/** Receives the outcome of a request on the main thread. */
public abstract class Callback<T> {

    /** Called before the request goes out. */
    public void onBefore(Request request) {
    }

    /** Called after onResponse or onError. */
    public void onAfter() {
    }

    /** Upload progress, 0..1; not reported for string posts. */
    public void inProgress(float progress) {
    }

    /** Turns the response into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
