/*
 * Status returned by native calls: a success flag, a numeric code, a message and an optional
 * content value. The constructor does not set content, so it stays null until setContent is
 * called.
 */
package com.alibaba.damo.linyunjing;

public class Result<T> {
    private boolean success;
    /**
     * Boxed from the int constructor argument; only setCode can make it null.
     */
    private Integer code;
    private String message;
    private T content;

    public Result(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }
    public T getContent() {
        return content;
    }
    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
    public void setContent(T content) {
        this.content = content;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
