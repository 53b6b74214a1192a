package com.zaltatro.fanxing.allinone.sdk.user.account;

/** The account-ban check: its dialog's two outcomes. */
public interface AccountBanContract {
    interface Callback {
        void onConfirm();

        void onCancel();
    }
}
