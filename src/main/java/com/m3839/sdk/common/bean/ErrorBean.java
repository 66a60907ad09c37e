package com.m3839.sdk.common.bean;

/** Payload of the network-bad dialog: the status code that it shows (0 when there is none). */
public class ErrorBean {

    private final int statusCode;

    /**
     * Private: instances come from get(), meaning no code (0), or get(code).
     */
    private ErrorBean(int statusCode) {
        this.statusCode = statusCode;
    }

    public static ErrorBean get() {
        return new ErrorBean(0);
    }

    public static ErrorBean get(int code) {
        return new ErrorBean(code);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
