package com.zaltatro.fanxing.allinone.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services shared between the modules, registered and looked up by their interface class. A lookup
 * returns a handle that reads the registration when asked, so a service registered later is found.
 */
public class ServiceRegistry {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static void register(Class<?> type, Object service) {
        if (service == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, service);
        }
    }

    public static void unregister(Class<?> type) {
        SERVICES.remove(type);
    }

    public static <T> Service<T> lookup(Class<T> type) {
        return new Service<>(type);
    }

    /** A registered service by its interface: get() gives it, or null when none is registered. */
    public static class Service<T> {
        private final Class<T> mType;

        Service(Class<T> type) {
            mType = type;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) SERVICES.get(mType);
        }
    }
}
