package com.zaltatro.fanxing.allinone.sdk.main.browser;

import android.content.Context;
import android.content.res.Configuration;

/**
 * How a BrowserDialog shows its page: size in px and how it is laid out (showType/displayType 1:
 * full size).
 */
public class WebDialogParams {
    public int showType;
    public int displayType;
    public int width;
    public int height;
    public boolean landscape;

    public static WebDialogParams create(Context context, boolean landscape) {
        WebDialogParams params = new WebDialogParams();
        params.landscape = landscape
                || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return params;
    }
}
