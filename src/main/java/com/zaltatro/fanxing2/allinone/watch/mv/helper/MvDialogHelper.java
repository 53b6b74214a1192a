/*
 * Both maps are static, so registered MVs and open cards are shared by every helper instance.
 * register must run for an id before show can open its card. show builds an AlertDialog from the
 * title and description and records it under the id. On dismiss it removes that record and then
 * calls the caller's listener.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The MV detail card (title and description) shown as an MV starts from its beginning. The page
 * registers each MV it loads; one card per MV is open at a time.
 */
public class MvDialogHelper {
    /**
     * Nothing here removes entries. Registering an id again replaces its info.
     */
    private static final Map<Long, MvInfo> MVS = new HashMap<>();
    private static final Map<Long, Dialog> OPEN = new HashMap<>();
    private final Activity activity;

    public MvDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static void register(MvInfo mvInfo) {
        MVS.put(mvInfo.mvId, mvInfo);
    }

    public void show(final long mvId, final DialogInterface.OnDismissListener listener) {
        MvInfo info = MVS.get(mvId);
        Dialog open = OPEN.get(mvId);
        // Returns without showing anything, and without calling the listener, if the MV is
        // unregistered, has no description, already has a card showing, or the activity is missing
        // or finishing.
        if (info == null || TextUtils.isEmpty(info.getDescription()) || (open != null && open.isShowing())
                || activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(info.getTitle()).setMessage(info.getDescription())
                .setPositiveButton("知道了", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                OPEN.remove(mvId);
                if (listener != null) {
                    listener.onDismiss(d);
                }
            }
        });
        // Recorded under the id so a repeated show for the same MV is refused while this card is
        // showing.
        OPEN.put(mvId, dialog);
        dialog.show();
    }
}
