/*
 * Holds statistics event keys; the private constructor prevents instances.
 */
package com.zaltatro.fanxing.statistics;

/** Statistics event keys. */
public final class EventIds {
    public static final String LOGIN_CLICK = "fx_login_click";

    private EventIds() {
    }
}
