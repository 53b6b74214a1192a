package com.zaltatro.fanxing.allinone.sdk.main.album;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the larger app's phone-album picker: it opens the system picker for pictures
 * (and videos unless imageOnly); the chosen items come back to the activity's onActivityResult.
 */
public class AlbumPicker {
    public static final int REQUEST_CODE = 0x5A1;

    private final Activity activity;
    private final boolean imageOnly;

    public AlbumPicker(Activity activity, boolean imageOnly) {
        this.activity = activity;
        this.imageOnly = imageOnly;
    }

    public void open() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(imageOnly ? "image/*" : "*/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
