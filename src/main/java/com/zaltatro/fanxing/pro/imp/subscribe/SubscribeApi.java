/*
 * Both server calls wrap the caller's callback in remember, which records the reply's state in
 * sRemindOn before passing the reply on. sRemindOn starts true and changes only on a successful,
 * non-null reply. A failure leaves it as it was. The context parameter of the two server calls is
 * not used. The auto-remind switch lives in preferences.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.utils.PrefsUtil;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;

import java.util.Collections;

/**
 * The master live-start reminder switch (kept by the server; isRemindOn is its last known state)
 * and the auto-remind switch for anchors followed later (kept on the device, on by default).
 */
public final class SubscribeApi {
    private static final String URL_STATE = "https://api.example/fx/subscribe/remindState";
    private static final String URL_SET_STATE = "https://api.example/fx/subscribe/setRemindState";
    private static final String KEY_AUTO_REMIND = "subscribe_auto_remind";
    /**
     * true until a reply says otherwise, even before any fetch.
     */
    private static boolean sRemindOn = true;

    private SubscribeApi() {
    }

    public static boolean isRemindOn() {
        return sRemindOn;
    }

    public static void fetchRemindState(Context context, ResponseCallback<SubscribeToggleInfo> callback) {
        SubscribeReply.send("GET", URL_STATE, null, SubscribeToggleInfo.class, remember(callback));
    }

    public static void setRemindState(Context context, boolean on, ResponseCallback<SubscribeToggleInfo> callback) {
        // The switch goes out as 1 for on and 0 for off.
        SubscribeReply.send("POST", URL_SET_STATE, Collections.singletonMap("state", on ? 1 : 0), SubscribeToggleInfo.class, remember(callback));
    }

    private static ResponseCallback<SubscribeToggleInfo> remember(final ResponseCallback<SubscribeToggleInfo> callback) {
        return new ResponseCallback<SubscribeToggleInfo>() {
            @Override
            public void onSuccess(SubscribeToggleInfo data) {
                if (data != null) {
                    // Any state other than 1 counts as off; for example, state 0 or 2 gives false.
                    sRemindOn = data.state == 1;
                }
                // The caller still gets a null reply, after sRemindOn has been left unchanged.
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        };
    }

    public static boolean isAutoRemindOn(Context context) {
        // With no stored value, the default true is returned, so auto-remind is on until set off.
        return (Boolean) PrefsUtil.get(context, KEY_AUTO_REMIND, true);
    }

    public static void setAutoRemindOn(Context context, boolean on) {
        PrefsUtil.put(context, KEY_AUTO_REMIND, on);
    }
}
