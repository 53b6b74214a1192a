/*
 * One event key; getKey returns its fixed string, fx_message_reply_click.
 */
package com.zaltatro.fanxing.allinone.common.statistics;

public enum StatKey {
    MSG_REPLY_CLICK("fx_message_reply_click");

    private final String key;

    StatKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
