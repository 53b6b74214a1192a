package com.zaltatro.common.share.provider;

import android.app.Activity;

/** Stand-in: the share SDK's channel list for an activity (the SDK is not rebuilt). */
public class ShareProvider {
    public final Activity activity;

    public ShareProvider(Activity activity) {
        this.activity = activity;
    }
}
