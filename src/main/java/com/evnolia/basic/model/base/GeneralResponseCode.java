/*
 * Carries a numeric code and a message string; toString prints both, quoting the message.
 */
package com.evnolia.basic.model.base;

/**
 * 通用返回结果打包类
 */
public class GeneralResponseCode<T> {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "GeneralResponseCode{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
