/*
 * Collects extra follow statistics fields in insertion order. put returns this so calls can chain,
 * and FollowParamHelper.buildBiP3 turns the fields into JSON.
 */
package com.zaltatro.fanxing.allinone.watch.follow.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra statistics fields of a follow action.
 */
public class FollowParamP3Extend {
    final Map<String, Object> fields = new LinkedHashMap<>();

    public FollowParamP3Extend put(String key, Object value) {
        fields.put(key, value);
        return this;
    }
}
