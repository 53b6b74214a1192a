package com.zaltatro.fanxing.pro.protocol;

import java.lang.reflect.Type;
import java.util.List;

/** A handler of a reply whose data is a list; listType is the list's full generic type. */
public abstract class ListCallback<T> extends ResponseHandler<List<T>> {
    public ListCallback(Class<T> itemType, Type listType) {
        super(listType);
    }

    @Override
    public final void success(List<T> list, long time) {
        onSuccess(list);
    }

    public abstract void onSuccess(List<T> list);
}
