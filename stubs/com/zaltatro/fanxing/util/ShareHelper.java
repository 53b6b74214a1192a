package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ShareResultCallback;
import com.zaltatro.common.share.provider.ShareProvider;

/** Stand-in for the share SDK's screenshot share: nothing is shared, and the caller hears so. */
public class ShareHelper {
    public static void share(Activity activity, Bundle extras, Activity host, Initiator initiator, String params, String title,
            ShareProvider provider, View view, ShareResultCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
