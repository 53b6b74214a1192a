package com.zaltatro.fanxing.pro.config;

/**
 * The API server's host.
 */
public class FxServerConfig {
    public static String host = "https://api.example";
}
