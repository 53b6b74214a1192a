/*
 * Routes the chat input's permission, album and emoticon needs through one shared instance, using
 * MsgCenterDelegate to reach the host. requestPermissions calls onGranted at once if all
 * permissions are already held, and otherwise asks the host and passes its answer on to the
 * callback. The album pickers wrap the caller's callback so an empty pick becomes a cancel, and
 * onFinish follows every result.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.adapter.permission.callback.PermissionCallback;
import com.zaltatro.fanxing.allinone.adapter.permission.listener.PermissionListener;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumSelectCallback;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumSelectListener;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;

import java.util.List;

/**
 * The chat input's access to the device and the host: permissions (granted ones go straight
 * through, others are asked of the host), the host's album pickers and emoticons.
 */
public class MsgCenterSdk {
    private static final MsgCenterSdk INSTANCE = new MsgCenterSdk();

    public static MsgCenterSdk getInstance() {
        return INSTANCE;
    }

    public void checkAlbumPermission(Activity activity, PermissionCallback callback) {
        // Asks only for read storage, passing titleRes 0 and an empty reason through unchanged.
        requestPermissions(activity, 0, "", callback, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
    }

    public void requestPermissions(Activity activity, int titleRes, String reason, final PermissionCallback callback, String[] permissions) {
        boolean granted = true;
        for (String p : permissions) {
            // &= keeps granted true only if every permission is held; if even one of two is
            // missing, the whole array goes to the host. An empty array leaves granted true.
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Runs synchronously, and the host is not asked at all.
            callback.onGranted();
            return;
        }
        MsgCenterDelegate.getInstance().requestPermissions(activity, titleRes, reason, new PermissionListener() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        }, permissions);
    }

    public void selectImage(Activity activity, boolean isToLast, AlbumSelectCallback callback) {
        MsgCenterDelegate.getInstance().pickImage(activity, isToLast, forward(activity, callback));
    }

    public void selectVideo(Activity activity, boolean isToLast, AlbumSelectCallback callback) {
        MsgCenterDelegate.getInstance().pickVideo(activity, isToLast, forward(activity, callback));
    }

    private AlbumSelectListener forward(final Context context, final AlbumSelectCallback callback) {
        return new AlbumSelectListener() {
            @Override
            public void onSelected(List<SimpleMaterialItem> items) {
                // A null or empty selection counts as a cancel; onFinish follows in both cases,
                // after onCancel or after onSelected.
                if (items == null || items.isEmpty()) {
                    callback.onCancel();
                } else {
                    // Passes the context captured when the picker was opened, with null as the
                    // third argument.
                    callback.onSelected(items, context, null);
                }
                callback.onFinish();
            }
        };
    }

    public SpannableString parseEmoticonText(Context context, boolean isRoom, EditText editText, String text) {
        SpannableString s = MsgCenterDelegate.getInstance().parseEmoticonText(context, isRoom, editText, text);
        // A null result from the host falls back to the plain text, so callers get that text
        // rather than null.
        return s != null ? s : new SpannableString(text);
    }

    /** Only the host knows VIP emoticons; without one the text has none to filter. */
    public String filterVipEmoticon(Context context, boolean notVip, String text) {
        return text;
    }

    public void showVipGuide(Context context) {
        // The message is a fixed string here, not a resource.
        Toast.makeText(context, "开通VIP后可使用该表情", Toast.LENGTH_SHORT).show();
    }
}
