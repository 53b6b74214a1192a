/*
 * Shows two variants of a not-enough-coins prompt: a plain message dialog and a custom recharge
 * view. In both, the OK button leads to openRecharge, which delegates to UserModuleProxy, and
 * Cancel only dismisses the dialog.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing2.R;

public class RechargeDialogHelper {
    public static Dialog showNotEnoughCoinDialog(final Context context, final int mode){
        return buildCoinDialog(context, new DialogHelper.OnDialogClickListener() {
            public void onOKClick(Dialog dialog) {
                // Both branches make the same call, so mode does not change the outcome. Recharge
                // opens with the dialog's own context before the dialog is dismissed.
                if (mode != 0) {
                    openRecharge(dialog.getContext());
                } else {
                    openRecharge(dialog.getContext());
                }
                dialog.dismiss();
            }

            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private static Dialog buildCoinDialog(Context context, DialogHelper.OnDialogClickListener listener) {
        return DialogHelper.showMessageDialog(context, "星币不足，请先充值", "马上充值", "取消", listener);
    }

    public static Dialog showRechargeDialog(final Context context, final int mode) {
        return buildRechargeDialog(context, new DialogHelper.OnDialogClickListener() {
            public void onOKClick(Dialog dialog) {
                // Here the dialog is dismissed first, and recharge is opened with the context
                // passed to showRechargeDialog.
                dialog.dismiss();
                if (mode != 0) {
                    openRecharge(context);
                } else {
                    openRecharge(context);
                }
            }

            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private static Dialog buildRechargeDialog(Context context, DialogHelper.OnDialogClickListener listener) {
        // The view is inflated without a parent and handed to showViewDialog, which supplies the
        // two buttons and the listener.
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_dialog, null);
        ((TextView) view.findViewById(R.id.recharge_title)).setText("您的星币不足，请先充值");
        ((TextView) view.findViewById(R.id.recharge_tip)).setText("首次充值还能获得最高价值5万星币礼包");
        return DialogHelper.showViewDialog(context, view, "马上充值", "取消", listener);
    }

    /**
     * Shared target of both OK buttons; it goes through UserModuleProxy.openRecharge.
     */
    public static void openRecharge(Context context) {
        UserModuleProxy.getInstance().openRecharge(context);
    }
}
