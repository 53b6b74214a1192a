package com.zaltatro.fanxing.pro.entity;

/** Why a request failed: no reply, the server's error, or an unreadable reply. */
public enum StreamError {
    NETWORK_ERROR, SERVER_ERROR, PARSE_ERROR
}
