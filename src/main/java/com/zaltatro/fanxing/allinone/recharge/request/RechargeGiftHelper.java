/*
 * Asks the server whether the current user has recharged and holds a first-recharge gift bag,
 * caches both flags per user in preferences, and decides whether to show a gift dialog or a toast.
 * showGiftBag checks the cached gift status first, and a cached 3 is answered at once without any
 * request. Otherwise showGiftBag supplies a default callback when none is given and calls
 * queryGiftBagState. On success that method writes the cache before dispatching the event, and on
 * network or server failure it calls onFailed.
 */
package com.zaltatro.fanxing.allinone.recharge.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.UrlRouter;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.PreferenceUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.recharge.event.RechargeStateEvent;
import com.zaltatro.fanxing.allinone.recharge.state.RechargeStateProtocol;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.StringIds;

/**
 * 用户是否充值了并且有礼包
 */

public class RechargeGiftHelper {

    /**
     * 获取用户充值了没有，有没有礼包
     */
    public static void queryGiftBagState(final Context context, final Class<? extends Activity> cls, final long userId, final GiftBagCallback callback) {
        RechargeStateProtocol rechargeStateProtocol = new RechargeStateProtocol(context, cls);
        rechargeStateProtocol.requestRechargeState(new NetworkCallbacks.ResultCallback<RechargeStateEvent>() {
            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onFail(Integer code, String desc) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(RechargeStateEvent data) {
                if (data == null) return;
                // Both cache keys end with the user id, so user 42 is stored under
                // key_has_recharge42 and key_has_gif_bag42, and accounts on one device keep
                // separate flags.
                PreferenceUtils.put(context, KEY_HAS_RECHARGE + userId, data.hasRecharge);
                if (data.hasRecharge == 1 && data.hasGiftBag == 0) {//已充值但礼包状态为0时，本地记为3
                    // This stored 3 is the value that later makes showGiftBag answer from the
                    // cache without a request.
                    PreferenceUtils.put(context, KEY_HAS_GIF_BAG + userId, 3);
                } else {
                    PreferenceUtils.put(context, KEY_HAS_GIF_BAG + userId, data.hasGiftBag);
                }
                // The callback runs after the cache is written, so it can read the updated status
                // through getGiftBagStatus.
                dispatchEvent(callback, data);
            }
        });
    }

    private static final String KEY_HAS_GIF_BAG = "key_has_gif_bag";
    private static final String KEY_HAS_RECHARGE = "key_has_recharge";

    /**
     * 获取本地缓存的首充礼包状态
     *
     * @return 礼包状态，默认2
     */
    public static int getGiftBagStatus(Context context, long userId) {
        // Returns 2 when nothing has been cached for this user yet, which makes showGiftBag go to
        // the network.
        return (Integer) PreferenceUtils.get(context, KEY_HAS_GIF_BAG + userId, 2);
    }

    private static void dispatchEvent(GiftBagCallback callback, RechargeStateEvent data) {
        if (callback != null) {
            callback.onGiftState(data);
        }
    }

    /**
     * 显示首充有礼
     *
     * @param noGiftMessage 无礼包提示文案
     * @param callback      事件分发会做通知
     */

    public static void showGiftBag(final Context context, final String noGiftMessage, GiftBagCallback callback) {
        if (context == null) return;
        /*
        * 优先判断本地缓存的礼包状态
        *
        * */
        if (getGiftBagStatus(context, GlobalUser.getUserId()) == 3) {
            // A cached 3 short-circuits the query. Without a callback only the toast is shown.
            // With a callback, a synthetic event carrying hasGiftBag 3 and hasRecharge 1 is
            // delivered, matching the state the server path cached.
            if (callback == null) {
                if (!TextUtils.isEmpty(noGiftMessage)) {
                    ToastUtils.show(context, noGiftMessage);
                }
            } else {
                RechargeStateEvent stateEvent = new RechargeStateEvent();
                stateEvent.hasGiftBag = 3;
                stateEvent.hasRecharge = 1;
                callback.onGiftState(stateEvent);
            }
            return;
        }
        if (callback == null) {
            // The default callback shows the gift dialog only when hasGiftBag is 1 and an activity
            // URL is present. Any other state, or a failed query, falls back to the noGiftMessage
            // toast, which is skipped when that message is empty.
            callback = new GiftBagCallback() {
                @Override
                public void onGiftState(final RechargeStateEvent event) {
                    if (event != null && event.hasGiftBag == 1 && !TextUtils.isEmpty(event.activityUrl)) {
                        Dialog dialog = DialogUtils.showDialog(context, context.getString(StringIds.gift_bag_dialog_title), context.getString(StringIds.gift_bag_dialog_content), context.getString(StringIds.gift_bag_dialog_button), true,
                                new DialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        dialog.dismiss();
                                        // Confirm dismisses the dialog before routing to the
                                        // activity URL, and cancel does nothing.
                                        UrlRouter.open(context, event.activityUrl);
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                        ((TextView) dialog.findViewById(android.R.id.title)).setTextColor(context.getResources().getColor(ResDrawable.gift_bag_dialog_title_color));
                        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(context.getResources().getColor(ResDrawable.gift_bag_dialog_message_color));
                    } else if (!TextUtils.isEmpty(noGiftMessage)) {
                        ToastUtils.show(context, noGiftMessage);
                    }
                }

                @Override
                public void onFailed() {
                    if (!TextUtils.isEmpty(noGiftMessage)) {
                        ToastUtils.show(context, noGiftMessage);
                    }
                }
            };
        }

        // The activity class is passed only when context is an Activity; otherwise the protocol
        // gets null.
        queryGiftBagState(context, context instanceof Activity ? ((Activity) context).getClass() : null, GlobalUser.getUserId(), callback);
    }

    /**
     * onGiftState receives either the server's event or the synthetic cached one, and onFailed
     * covers both network errors and server failures.
     */
    public interface GiftBagCallback {
        void onGiftState(RechargeStateEvent event);

        void onFailed();
    }

}
