package com.zaltatro.fanxing.allinone.common.widget;

/** ListItemWrapper under this name. */
public class ItemWrapper<T> extends ListItemWrapper<T> {
    public ItemWrapper(T data) {
        super(data);
    }
}
