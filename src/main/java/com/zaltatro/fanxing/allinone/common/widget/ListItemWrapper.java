package com.zaltatro.fanxing.allinone.common.widget;

/** One row of a mixed list: the item it shows. */
public class ListItemWrapper<T> {
    private final T data;

    public ListItemWrapper(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
