package com.zaltatro.fanxing.livelist;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's live-list pages (live lists by page type, video topics), which are
 * not part of this module: each request is recorded as "pageType params".
 */
public final class LiveListNavigator {
    private static final List<String> OPENED = Collections.synchronizedList(new ArrayList<String>());

    private LiveListNavigator() {
    }

    public static void open(Activity activity, String pageType, JSONObject params) {
        OPENED.add(pageType + " " + params);
    }

    public static void startVideoTopic(ComponentCallbacks host, Bundle args) {
        OPENED.add("videoTopic " + (args == null ? "" : args.getString("videoTopicId")));
    }

    public static List<String> getOpened() {
        return new ArrayList<>(OPENED);
    }
}
