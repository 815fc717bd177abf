/*
 * Three connection states: none, Wi-Fi or mobile data.
 */
package com.evnolia.basic.util.network;

/**
 * 当前网络连接状态
 */
public enum NetWorkState {
    NONE,
    WIFI,
    MOBILE
}
