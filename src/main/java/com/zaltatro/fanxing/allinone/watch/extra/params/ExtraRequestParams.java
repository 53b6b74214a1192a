/*
 * Each call returns a new HashMap holding the app's version code and platform, so callers may add
 * their own parameters to it.
 */
package com.zaltatro.fanxing.allinone.watch.extra.params;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;

import java.util.HashMap;
import java.util.Map;

/** Parameters every list request carries besides its own. */
public class ExtraRequestParams {
    public static Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("version", AppEnv.getVersionCode());
        params.put("platform", AppEnv.getPlatform());
        return params;
    }
}
