package com.zaltatro.fanxing.user;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in plumbing: serves one of the larger app's service interfaces from a stand-in that holds
 * only the members this module calls. A call goes to the stand-in's public method of the same name
 * and parameter types; any other member answers "none" (null, 0, false), as the forwarders do when
 * nothing is registered.
 */
final class HostService {
    private HostService() {
    }

    static Object of(Class<?> type, final Object standIn) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Method own;
            try {
                own = standIn.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                Class<?> returns = method.getReturnType();
                return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
            }
            try {
                return own.invoke(standIn, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
