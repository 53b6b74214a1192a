package com.zaltatro.fanxing.pro.network;

/** Receives a reply's data parsed into the type given. */
public abstract class JsonResponseHandler<T> {
    private final Class<T> mType;

    public JsonResponseHandler(Class<T> type) {
        mType = type;
    }

    public Class<T> getType() {
        return mType;
    }

    public abstract void success(T response, long timeStamp);

    public abstract void fail(int errCode, String errMsg, StreamError error);
}
