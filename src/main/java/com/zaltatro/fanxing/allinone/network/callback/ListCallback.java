package com.zaltatro.fanxing.allinone.network.callback;

import java.util.List;

/**
 * Gets a list of T: the reply's data itself, or, when made with a total key and a list key, the
 * data's list under listKey with the count under totalKey.
 */
public abstract class ListCallback<T> implements ResponseCallback<List<T>> {
    private final String mTotalKey;
    private final String mListKey;

    public ListCallback() {
        this(null, null);
    }

    public ListCallback(String totalKey, String listKey) {
        mTotalKey = totalKey;
        mListKey = listKey;
    }

    public String getTotalKey() {
        return mTotalKey;
    }

    public String getListKey() {
        return mListKey;
    }

    @Override
    public void onSuccess(List<T> list) {
    }

    public void onSuccess(int total, List<T> list) {
        onSuccess(list);
    }

    /** The device has no network; by default a network error. */
    public void onNoNetwork() {
        onNetworkError();
    }
}
