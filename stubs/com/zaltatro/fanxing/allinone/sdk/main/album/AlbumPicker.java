package com.zaltatro.fanxing.allinone.sdk.main.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.MimeTypeMap;

import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the larger app's phone-album picker: it opens the system picker for pictures
 * (and videos unless imageOnly); the chosen items come back to the activity's onActivityResult,
 * or, opened with a listener, to the listener (an empty list when the pick is cancelled).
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
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    public void open(AlbumSelectListener listener) {
        Result result = new Result();
        result.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(result, "album_picker").commitNow();
        result.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(imageOnly ? "image/*" : "*/*");
        return intent;
    }

    /** Receives the system picker's answer for a listener. */
    public static class Result extends Fragment {
        AlbumSelectListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            List<SimpleMaterialItem> items = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                SimpleMaterialItem item = new SimpleMaterialItem();
                item.path = "file".equals(uri.getScheme()) ? uri.getPath() : dataPath(uri);
                item.mimeType = getActivity().getContentResolver().getType(uri);
                if (item.mimeType == null) {
                    item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                }
                items.add(item);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onSelected(items);
            }
        }

        private String dataPath(Uri uri) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
