package com.zaltatro.fanxing.base.global;

/** The cached copy of the user's profile data; changed marks it stale for the next reader. */
public class GlobalUserCache {
    private static final GlobalUserCache INSTANCE = new GlobalUserCache();
    private Object mData;
    private boolean mChanged;

    public static GlobalUserCache getInstance() {
        return INSTANCE;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public void setChanged(boolean changed) {
        mChanged = changed;
    }

    public boolean isChanged() {
        return mChanged;
    }
}
