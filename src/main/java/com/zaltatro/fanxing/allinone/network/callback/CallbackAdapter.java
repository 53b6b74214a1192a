/*
 * Passes ApiReply.Listener events to a ResponseCallback. On success, the raw JsonElement is
 * converted into the type argument that the callback's class declares; that type is found by
 * walking the class's generic supertypes. The adapter then delivers the value and calls onFinish.
 * For a ListCallback with a list key, the list and an optional total are first taken out of the
 * data object. Server errors go to onFail, and network errors or unconvertible data go to
 * onNetworkError; in every case onFinish follows.
 */
package com.zaltatro.fanxing.allinone.network.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/** Hands a reply of ApiReply to a ResponseCallback, parsing the data into the callback's type. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CallbackAdapter implements ApiReply.Listener {
    private final ResponseCallback mCallback;

    public CallbackAdapter(ResponseCallback<?> callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(Object data, long serverTime) {
        // With a null callback the reply is dropped, and onFinish is not called either.
        if (mCallback == null) {
            return;
        }
        JsonElement json = (JsonElement) data;
        Object parsed;
        int total = 0;
        try {
            if (mCallback instanceof ListCallback && ((ListCallback) mCallback).getListKey() != null) {
                ListCallback lc = (ListCallback) mCallback;
                JsonObject o = json.getAsJsonObject();
                // A missing total key gives 0, which later makes the list's own size the reported
                // total.
                total = o.has(lc.getTotalKey()) ? o.get(lc.getTotalKey()).getAsInt() : 0;
                json = o.get(lc.getListKey());
            }
            parsed = ApiReply.convert(json, dataType(mCallback));
        } catch (RuntimeException e) {
            onNetworkError("unreadable data");
            return;
        }
        if (mCallback instanceof ListCallback) {
            List<?> list = (List<?>) parsed;
            ((ListCallback) mCallback).onSuccess(total == 0 && list != null ? list.size() : total, list);
        } else {
            mCallback.onSuccess(parsed);
        }
        mCallback.onFinish();
    }

    @Override
    public void onServerError(int code, String msg) {
        if (mCallback != null) {
            mCallback.onFail(code, msg);
            mCallback.onFinish();
        }
    }

    @Override
    public void onNetworkError(String msg) {
        if (mCallback != null) {
            mCallback.onNetworkError();
            mCallback.onFinish();
        }
    }

    /**
     * The type argument that the callback's class gives its callback interface (the list type for
     * a ListCallback); text when it gives none.
     */
    static Type dataType(Object callback) {
        if (callback instanceof ListCallback) {
            Type item = typeArgument(callback.getClass(), ListCallback.class);
            // An item type that is neither a class nor a parameterized type, such as an unresolved
            // type variable, falls back to Object. So a ListCallback left generic converts to
            // List<Object>.
            return TypeToken.getParameterized(List.class, item instanceof Class || item instanceof ParameterizedType ? item : Object.class).getType();
        }
        Type t = typeArgument(callback.getClass(), ResponseCallback.class);
        // A null or unresolvable argument means the data is converted as String.
        return t instanceof Class || t instanceof ParameterizedType ? t : String.class;
    }

    private static Type typeArgument(Class<?> cls, Class<?> root) {
        // Walks the class and then each superclass. At each level it checks the direct generic
        // interfaces and the generic superclass for a parameterized subtype of root, and returns
        // that subtype's first type argument.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] parents = new Type[c.getGenericInterfaces().length + 1];
            System.arraycopy(c.getGenericInterfaces(), 0, parents, 0, parents.length - 1);
            parents[parents.length - 1] = c.getGenericSuperclass();
            for (Type p : parents) {
                if (p instanceof ParameterizedType && root.isAssignableFrom((Class<?>) ((ParameterizedType) p).getRawType())) {
                    return ((ParameterizedType) p).getActualTypeArguments()[0];
                }
            }
            // Otherwise it recurses into the inherited interfaces that are subtypes of root,
            // skipping root itself.
            for (Class<?> i : c.getInterfaces()) {
                Type t = root.isAssignableFrom(i) && i != root ? typeArgument(i, root) : null;
                if (t != null) {
                    return t;
                }
            }
        }
        // Null when nothing is found; dataType turns that into String, or into Object for list
        // items.
        return null;
    }
}
