// Stand-in: the larger app's gallery picker library. It hands the pick to the system's document
// picker for the given image types; the chosen Uri comes back as the result's data.
package com.zaltatro.android.gallery;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.android.gallery.engine.ImageLoaderEngine;

public class GalleryPicker {
    private final Fragment mFragment;
    private MediaType[] mTypes = MediaType.values();

    private GalleryPicker(Fragment fragment) {
        mFragment = fragment;
    }

    public static GalleryPicker from(Fragment fragment) {
        return new GalleryPicker(fragment);
    }

    public GalleryPicker mediaTypes(MediaType[] types) {
        mTypes = types;
        return this;
    }

    public GalleryPicker imageEngine(ImageLoaderEngine engine) {
        return this;
    }

    public GalleryPicker singleChoice() {
        return this;
    }

    public GalleryPicker confirmText(String text) {
        return this;
    }

    public void start(int requestCode) {
        String[] mimeTypes = new String[mTypes.length];
        for (int i = 0; i < mTypes.length; i++) {
            mimeTypes[i] = mTypes[i].mimeType;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        mFragment.startActivityForResult(intent, requestCode);
    }
}
