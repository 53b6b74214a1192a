package com.zaltatro.fanxing.allinone.browser.h5;

import org.json.JSONObject;

/** Stand-in: one JS command of a web page in the larger app's browser: its number, callback name and data. */
public class H5Message {
    private final int mCmd;
    private final String mCallback;
    private final JSONObject mData;

    public H5Message(int cmd, String callback, JSONObject data) {
        mCmd = cmd;
        mCallback = callback;
        mData = data;
    }

    public int getCmd() {
        return mCmd;
    }

    public String getCallback() {
        return mCallback;
    }

    public JSONObject getData() {
        return mData;
    }
}
