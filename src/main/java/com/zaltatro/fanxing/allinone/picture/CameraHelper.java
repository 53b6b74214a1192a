/*
 * Starts the camera app so its photo is written to user_image_tmp.jpg in the temp image directory.
 * Each call records in PictureHelper whether that photo should be cropped.
 */
package com.zaltatro.fanxing.allinone.picture;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.allinone.utils.FileUriUtil;
import com.zaltatro.fanxing.util.StorageUtil;

/** Takes a photo into user_image_tmp.jpg; the result comes back with request code 12. */
public class CameraHelper {
    public static void takePhoto(Fragment fragment, boolean crop) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUriUtil.getFileUri(fragment.getContext(), "user_image_tmp.jpg", StorageUtil.getTempImageDir()));
        // Set before launching because the result arrives asynchronously. The static flag carries
        // the choice across that round trip, and each call overwrites it.
        PictureHelper.pendingCameraCrop = crop;
        // The result reaches this fragment's onActivityResult with request code 12.
        fragment.startActivityForResult(intent, 12);
    }
}
