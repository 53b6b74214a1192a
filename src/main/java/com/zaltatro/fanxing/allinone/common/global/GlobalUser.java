/*
 * Gives the allinone code the logged-in user by passing each identity call to the base GlobalUser,
 * and keeps one value of its own, the chat verification state. fetchVerifyState sends a GET with
 * the user id and token to the URL configured under VERIFY_STATE and, on a successful reply,
 * stores its verifyState. getVerifyState reads that value back only while a user is logged in. The
 * state is shared static data, so each successful reply overwrites whatever an earlier one stored.
 */
package com.zaltatro.fanxing.allinone.common.global;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user as the allinone code reads it; the user is held by
 * com.zaltatro.fanxing.base.global.GlobalUser. The chat verification state is -1 until fetched.
 */
public final class GlobalUser {
    public static final ConfigKey VERIFY_STATE = ConfigKey.api("fx.user.verify_state");
    /**
     * -1 means not fetched; a successful reply without a verifyState field also sets it back to
     * -1.
     */
    private static int sVerifyState = -1;

    private GlobalUser() {
    }

    public static boolean isLogin() {
        return com.zaltatro.fanxing.base.global.GlobalUser.isLogin();
    }

    public static com.zaltatro.common.entity.FxUserInfoEntity getUserInfo() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static long getUserId() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getUserId();
    }

    public static int getFanxingId() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getFanxingId();
    }

    public static long getKugouId() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getKugouId();
    }

    public static String getToken() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getToken();
    }

    public static double getCoin() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getCoin();
    }

    public static int getVipType() {
        // Login is checked first, so getUserInfo is read only for a logged-in user; logged out
        // gives type 0, which isVip treats as not a VIP.
        return isLogin() ? com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo().getVipType() : 0;
    }

    public static boolean isVip() {
        return getVipType() > 0;
    }

    public static boolean isPhoneBound() {
        // The && short-circuits, so a logged-out user gives false without reading the user info.
        return isLogin() && com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo().isPhoneBound();
    }

    /** Sending gifts and the task center need an account. */
    public static boolean isGiftEntryEnabled() {
        return isLogin();
    }

    public static boolean canEnterTaskCenter() {
        return isLogin();
    }

    public static int getVerifyState() {
        // Logged out always reads -1, whatever was stored, so a value fetched for an earlier user
        // is not returned after logout.
        return isLogin() ? sVerifyState : -1;
    }

    /** Asks the server whether the user has passed the chat verification; 1 means passed. */
    public static void fetchVerifyState(Activity activity, long userId, String token) {
        // LinkedHashMap keeps userId before token, in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        ApiReply.send("GET", com.zaltatro.common.config.ConfigManager.getInstance().getUrl(VERIFY_STATE), params, null, null,
                JsonElement.class, new ApiReply.Listener() {
                    @Override
                    public void onSuccess(Object data, long serverTime) {
                        // Only an object reply is read; null, array or primitive data gives null
                        // here and so -1 below.
                        JsonElement state = data instanceof JsonObject ? ((JsonObject) data).get("verifyState") : null;
                        sVerifyState = state != null ? state.getAsInt() : -1;
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        // the state stays unknown and is asked again next time
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        // as above
                    }
                });
    }
}
