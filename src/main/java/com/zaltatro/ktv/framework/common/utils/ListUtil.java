/*
 * Gives the same null-or-empty test as CollectionUtil, typed for lists.
 */
package com.zaltatro.ktv.framework.common.utils;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
