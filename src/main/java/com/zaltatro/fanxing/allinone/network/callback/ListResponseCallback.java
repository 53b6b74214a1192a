package com.zaltatro.fanxing.allinone.network.callback;

import java.util.List;

/**
 * Gets the list under listKey of the reply's data, with the count under totalKey, in
 * onListLoaded; a network error goes to onNetError.
 */
public abstract class ListResponseCallback<T> extends ListCallback<T> {
    public ListResponseCallback(String totalKey, String listKey) {
        super(totalKey, listKey);
    }

    @Override
    public void onSuccess(int total, List<T> list) {
        onListLoaded(total, list);
    }

    public void onListLoaded(int totalCount, List<T> result) {
    }

    @Override
    public void onNetworkError() {
        onNetError();
    }

    public void onNetError() {
        onFail(0, NETWORK_ERROR_MSG);
    }
}
