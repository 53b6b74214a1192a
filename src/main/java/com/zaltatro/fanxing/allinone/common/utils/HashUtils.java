/*
 * Hashes text with a fresh HashUtil from the common library on each call.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import com.zaltatro.common.utils.HashUtil;

public class HashUtils {
    public static String hash(String text) {
        return new HashUtil().hash(text);
    }
}
