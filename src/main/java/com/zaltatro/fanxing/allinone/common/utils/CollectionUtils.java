package com.zaltatro.fanxing.allinone.common.utils;

import java.util.Collection;

/** The allinone layers' name for ListUtils' collection checks. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return ListUtils.isEmpty(collection);
    }
}
