package com.badlogic.gdx.utils;

/**
 * Stand-in for libGDX's StringBuilder, which the chat card names for joining its tips; hands on
 * to java.lang.StringBuilder.
 */
public class StringBuilder {
    private final java.lang.StringBuilder sb = new java.lang.StringBuilder();

    public StringBuilder append(String s) {
        sb.append(s);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
