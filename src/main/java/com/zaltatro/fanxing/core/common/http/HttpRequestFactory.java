/*
 * Each factory holds one request's URL, method, params, optional JSON body, config key and retry
 * count; execute works out the callback's data type, resolves the URL and starts send. A network
 * error is retried on the same handle until retriesLeft reaches zero, while server errors and
 * successes are final. The returned RequestHandle is checked on every outcome, and once it is
 * cancelled the callback gets nothing, not even onFinish. dataType, bind and resolve walk the
 * callback's generic supertypes to find the type it gives ResponseCallback's T.
 */
package com.zaltatro.fanxing.core.common.http;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.adapter.network.entity.ResponseEntity;
import com.zaltatro.fanxing.allinone.base.net.core.RequestHandle;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.network.callback.FxRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one API request (url, method, params) and sends it through ApiReply; the reply's data
 * reaches the callback parsed into the callback's own type argument (JSONObject and String too).
 */
public class HttpRequestFactory {
    private String url;
    /**
     * Defaults to GET; get() and post() are the only setters.
     */
    private String method = "GET";
    private final Map<String, Object> params = new LinkedHashMap<>();
    private FxConfigKey configKey;
    private int retryCount;
    private String body;

    public static HttpRequestFactory create() {
        return new HttpRequestFactory();
    }

    public HttpRequestFactory url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestFactory get() {
        method = "GET";
        return this;
    }

    public HttpRequestFactory post() {
        method = "POST";
        return this;
    }

    /**
     * json must not be null; each key is copied with opt, replacing any param of that name.
     */
    public HttpRequestFactory params(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.opt(key));
        }
        return this;
    }

    /** A JSON body; params then go in the query. */
    public HttpRequestFactory body(String json) {
        this.body = json;
        return this;
    }

    public HttpRequestFactory param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HttpRequestFactory configKey(FxConfigKey key) {
        this.configKey = key;
        return this;
    }

    /** The page the request belongs to; its reply is delivered whether or not the page remains. */
    public HttpRequestFactory bindActivity(Class<? extends Activity> activityClass) {
        return this;
    }

    public HttpRequestFactory retryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /** Sends the request; a null callback discards the reply. */
    public RequestHandle<ResponseEntity<JsonElement>> execute(final ResponseCallback callback) {
        final RequestHandle<ResponseEntity<JsonElement>> handle = new RequestHandle<>();
        // A null callback skips the reflection and takes the data as a JsonElement.
        final Type type = callback == null ? JsonElement.class : dataType(callback.getClass());
        if (configKey != null) {
            // Overwrites url, so the config value becomes the fallback for any later execute of
            // the same factory.
            url = ConfigManager.getInstance().getString(configKey, url);
        }
        send(handle, callback, type, retryCount);
        return handle;
    }

    private void send(final RequestHandle<?> handle, final ResponseCallback callback, final Type type, final int retriesLeft) {
        // JSONObject is requested as a JsonElement and converted in onSuccess, so data that is not
        // an object, such as an array, ends in onNetworkError plus onFinish with no retry.
        boolean json = type == JSONObject.class;
        ApiReply.send(method, url, params, body, null, json ? JsonElement.class : type, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                if (handle.isCancelled() || callback == null) {
                    return;
                }
                if (type == JSONObject.class && data != null) {
                    try {
                        data = new JSONObject(data.toString());
                    } catch (JSONException e) {
                        callback.onNetworkError();
                        callback.onFinish();
                        return;
                    }
                }
                // Null data, absent or JSON null, goes to onEmpty for an FxRequestCallback; other
                // callbacks get onSuccess(null).
                if (data == null && callback instanceof FxRequestCallback) {
                    ((FxRequestCallback) callback).onEmpty();
                } else {
                    callback.onSuccess(data);
                }
                callback.onFinish();
            }

            @Override
            public void onServerError(int code, String msg) {
                if (handle.isCancelled() || callback == null) {
                    return;
                }
                callback.onFail(code, msg);
                callback.onFinish();
            }

            @Override
            public void onNetworkError(String msg) {
                if (handle.isCancelled()) {
                    return;
                }
                // Example: retryCount(2) allows three attempts, and the third failure reaches the
                // callback; zero or a negative count means no retry. The handle is checked before
                // each retry, and retries run even with a null callback.
                if (retriesLeft > 0) {
                    send(handle, callback, type, retriesLeft - 1);
                    return;
                }
                if (callback != null) {
                    callback.onNetworkError();
                    callback.onFinish();
                }
            }
        });
    }

    /** The type argument a callback's class gives ResponseCallback's T (text when it gives none). */
    static Type dataType(Class<?> clz) {
        // Example: for Sub extends Base<Room>, where Base<X> extends ResponseCallback<X>, bind
        // records X=Room and then T=resolve(X)=Room, so Room is returned; a raw anonymous
        // ResponseCallback binds nothing and yields String, as does a T left as a type variable.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        bind(clz, bound);
        Type t = bound.get(ResponseCallback.class.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? String.class : t;
    }

    /**
     * Walks from the class toward its roots, interfaces before the superclass, recording each
     * parent's type parameters with arguments resolved through variables already bound lower down;
     * a null superclass, as an interface has, fails both instanceof checks, and Object ends the
     * walk.
     */
    private static void bind(Class<?> c, Map<TypeVariable<?>, Type> bound) {
        if (c == null || c == Object.class) {
            return;
        }
        java.util.List<Type> parents = new java.util.ArrayList<>(java.util.Arrays.asList(c.getGenericInterfaces()));
        parents.add(c.getGenericSuperclass());
        for (Type p : parents) {
            if (p instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) p;
                TypeVariable<?>[] vars = ((Class<?>) pt.getRawType()).getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    bound.put(vars[i], resolve(args[i], bound));
                }
                bind((Class<?>) pt.getRawType(), bound);
            } else if (p instanceof Class) {
                bind((Class<?>) p, bound);
            }
        }
    }

    /**
     * A bound variable becomes its binding and an unbound one is returned unchanged; inside a
     * parameterized type, variables still unbound become Object, so List<X> with X unknown is
     * rebuilt through TypeToken as List<Object>.
     */
    private static Type resolve(Type t, Map<TypeVariable<?>, Type> bound) {
        if (t instanceof TypeVariable) {
            Type b = bound.get(t);
            return b == null ? t : b;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], bound);
                if (args[i] instanceof TypeVariable) {
                    args[i] = Object.class;
                }
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return t;
    }
}
