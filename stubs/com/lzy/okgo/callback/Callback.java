// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Receives the outcome of a request on the main thread. */
public abstract class Callback<T> {

    /** Turns the response into the result; runs off the main thread. */
    public abstract T convertResponse(com.squareup.okhttp.Response response) throws Exception;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
