/*
 * Builds a message dialog showing the loading string through DialogBuilder, makes it ignore
 * outside touches, shows it, and returns it, possibly null, so the caller can dismiss it later.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.app.Dialog;
import android.content.Context;

import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing2.R;

public class LoadingDialogHelper {
    public static Dialog showLoadingDialog(Context context){
        DialogBuilder dialogBuilder = new DialogBuilder(context, 0);
        Dialog dialog = dialogBuilder
                .setMessage(R.string.loading_message)
                .create();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return dialog;
    }
}
