package com.evnolia.basic.model.base;

/**
 * 通用返回结果: code, msg and the payload in data.
 */
public class GeneralResponse<T> {

    public int code;
    public String msg;
    /**
     * The payload type varies per call; it is Object where the payload is left untyped.
     */
    public T data;

    public T getData() {
        return data;
    }
}
