package com.zaltatro.fanxing.pro.network;

/** Why a request failed: the server answered with an error code, or no readable reply came. */
public enum StreamError {
    SERVER_ERROR,
    NETWORK_ERROR,
    NET_ERROR
}
