package com.bridarel.app.yiqifu.event;

/** An EventBus message: a value and the code that tells the subscribers what it is. */
public class EventMessage {

    private final Object message;
    private final String code;

    public EventMessage(Object message, String code) {
        this.message = message;
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
