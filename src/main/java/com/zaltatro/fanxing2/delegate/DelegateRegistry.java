/*
 * Maps each Fx2Resource to the ResourceParser that handles it, kept in one instance created on
 * first use. The constructor registers only the user-info parser, so getParser returns null for
 * any other resource.
 */
package com.zaltatro.fanxing2.delegate;

import com.zaltatro.fanxing.delegate.Fx2Resource;
import com.zaltatro.fanxing2.delegate.parser.ResourceParser;
import com.zaltatro.fanxing2.delegate.parser.UserInfoParser;

import java.util.HashMap;
import java.util.Map;

public class DelegateRegistry {
    private Map<Fx2Resource, ResourceParser> parsers = new HashMap<>();

    private DelegateRegistry() {
        parsers.put(Fx2Resource.USER_INFO_MIME, new UserInfoParser());
    }

    public static synchronized DelegateRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ResourceParser getParser(Fx2Resource fx2Resource) {
        return parsers.get(fx2Resource);
    }

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, only when getInstance first
     * reads the field.
     */
    private static class SingletonHolder {
        private static final DelegateRegistry INSTANCE = new DelegateRegistry();
    }
}
