package com.zaltatro.fanxing.allinone.picture;

import android.app.Activity;
import android.content.Intent;

/** The square crop of a picked or taken photo; pendingCameraCrop asks to crop the camera's photo. */
public class PictureHelper {
    public static boolean pendingCameraCrop;

    public static Intent getCropIntent(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", true);
        return intent;
    }
}
