/*
 * Null-safe emptiness checks: a null collection or map counts as empty.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import java.util.Collection;
import java.util.Map;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
