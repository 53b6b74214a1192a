package com.zaltatro.fanxing.allinone.watch.follow.entity;

import com.google.gson.Gson;

/** The statistics parts of a follow request. */
public class FollowParamUtils {
    public static String buildRecomJson() {
        return "{}";
    }

    public static String buildBiP3(FollowParamP3Extend extend) {
        return new Gson().toJson(extend);
    }
}
