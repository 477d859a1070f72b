package com.ralmetor.plan.framework.update_version;

/**
 * The envelope of every answer of the server's API: whether it succeeded, a message, and the
 * data.
 */
public class BodyOut<T> {

    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
