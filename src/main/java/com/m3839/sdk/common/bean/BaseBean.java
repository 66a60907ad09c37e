/*
 * A mutable code and message pair; the no-argument constructor leaves code at 0 and msg at null
 * until the setters run.
 */
package com.m3839.sdk.common.bean;

public class BaseBean {

    private int code;
    private String msg;

    public BaseBean() {
    }

    public BaseBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
