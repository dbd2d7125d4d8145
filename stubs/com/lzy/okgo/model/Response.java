// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app calls.
package com.lzy.okgo.model;

/** The outcome of a request: the converted body, or the exception that stopped it. */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
