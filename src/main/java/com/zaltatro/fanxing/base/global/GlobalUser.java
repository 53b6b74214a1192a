/*
 * Keeps the logged-in user's info and token in static fields. login stores them, passes the token
 * to HttpTransport and posts LoginSuccessEvent, then LoginUserInfoEvent, on the default EventBus,
 * while logout clears all three without posting anything. The getters read the stored info and
 * fall back to 0 when no user is stored; several getters are alternate names for the same value.
 */
package com.zaltatro.fanxing.base.global;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.entity.LoginSuccessEvent;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import de.greenrobot.event.EventBus;

/** Holds the logged-in user. Sign-in itself belongs to the larger app; login() records its result. */
public final class GlobalUser {
    private static FxUserInfoEntity sUserInfo;
    private static String sToken;

    private GlobalUser() {
    }

    public static void login(FxUserInfoEntity userInfo, String token) {
        sUserInfo = userInfo;
        sToken = token;
        // The token reaches the transport before the events are posted, so handlers of those
        // events run after the transport has it.
        HttpTransport.setToken(token);
        EventBus.getDefault().post(new LoginSuccessEvent());
        EventBus.getDefault().post(new LoginUserInfoEvent());
    }

    public static void logout() {
        sUserInfo = null;
        sToken = null;
        HttpTransport.setToken(null);
    }

    public static FxUserInfoEntity getUserInfo() {
        return sUserInfo;
    }

    public static boolean isLogin() {
        // A stored user whose id is 0 or less does not count as logged in.
        return sUserInfo != null && sUserInfo.getUserId() > 0;
    }

    public static boolean isFxLogin() {
        return isLogin();
    }

    public static long getUserId() {
        return sUserInfo != null ? sUserInfo.getUserId() : 0;
    }

    public static long getCurrentUserId() {
        return getUserId();
    }

    public static int getFanxingId() {
        // Narrows the long id to int, keeping only its low 32 bits.
        return (int) getUserId();
    }

    public static long getFxId() {
        return getUserId();
    }

    public static long getKugouId() {
        return sUserInfo != null ? sUserInfo.getKugouId() : 0;
    }

    public static String getToken() {
        return sToken;
    }

    public static int getVipLevel() {
        return sUserInfo != null ? sUserInfo.getVipLevel() : 0;
    }

    public static double getCoin() {
        return sUserInfo != null ? sUserInfo.getCoin() : 0;
    }

    public static double getCoinBalance() {
        return getCoin();
    }

    /** Signs in with the music account: the sign-in screen of that account (type and its extras as given). */
    public static void loginByKugou(Activity activity, int type, Object extra, Object callback) {
        tryLogin(activity);
    }

    /** Opens the sign-in screen unless a user is logged in. */
    public static void tryLogin(Activity activity) {
        // Nothing happens when a user is already logged in or when the activity is null.
        if (!isLogin() && activity != null) {
            activity.startActivity(new Intent(activity, KgUserLoginAndRegActivity.class));
        }
    }
}
