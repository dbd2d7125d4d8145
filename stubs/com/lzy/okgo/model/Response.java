// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app calls.
package com.lzy.okgo.model;

/** The outcome of a request: the exception that stopped it, or null when it succeeded. */
public class Response<T> {

    private final Throwable exception;

    public Response(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
