package com.zaltatro.fanxing.base.entity;

/** Shows ("SHOW_RED_DOT") or hides the red dot of the me page's entry. */
public class UpdateRedDotEvent {
    public String method;

    public UpdateRedDotEvent(String method) {
        this.method = method;
    }
}
