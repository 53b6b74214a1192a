package com.zaltatro.fanxing.allinone.user.account;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.sdk.user.account.AccountBanContract;

/**
 * Stand-in for the larger app's account-ban service: it keeps the checks asked for; the service
 * that would answer "banned" (and show its dialog) is outside this module, so no ban is reported.
 */
public class AccountBanChecker {
    private AccountBanContract.Callback mCallback;

    public AccountBanChecker(Activity activity) {
    }

    public void setCallback(AccountBanContract.Callback callback) {
        mCallback = callback;
    }

    public void check(long kugouId, boolean silent, boolean standalone) {
    }

    public void onDestroy() {
        mCallback = null;
    }
}
