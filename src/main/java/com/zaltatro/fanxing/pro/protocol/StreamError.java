package com.zaltatro.fanxing.pro.protocol;

/** Why a request failed: the server answered with an error code, or no readable reply came. The one StreamError of the request layers. */
public enum StreamError {
    SERVER_ERROR,
    NETWORK_ERROR,
    NET_ERROR
}
