/*
 * Shows a PopDialog titled feature with message as its text. Only the positive button starts a
 * runtime request for storage, and granted runs once KGPermission reports the grant. The negative
 * and option clicks do nothing, so in those cases granted never runs.
 */
package com.zaltatro.fanxing.helper;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;

import java.util.List;

/** Explains why storage is needed, then asks for it; granted runs the action. */
public class StoragePermissionHelper {
    /**
     * Read and write storage are asked for together in one request.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void requestStorage(final Activity activity, String message, String feature,
            final View.OnClickListener granted) {
        PopDialog dialog = new PopDialog(activity);
        dialog.setTitleVisible(true);
        dialog.setTitle(feature);
        dialog.setMessage(message);
        dialog.setOnDialogClickListener(new DialogClickListener() {
            public void onPositiveClick() {
                KGPermission.with(activity).runtime().permission(STORAGE).onGranted(new Action<List<String>>() {
                    public void onAction(List<String> permissions) {
                        // The listener gets null as its View, so it must not rely on that
                        // argument.
                        granted.onClick(null);
                    }
                }).start();
            }

            public void onOptionClick(DialogOption option) {
            }

            public void onNegativeClick() {
            }
        });
        dialog.show();
    }
}
