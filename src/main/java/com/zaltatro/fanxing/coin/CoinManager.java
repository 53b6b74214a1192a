/*
 * Refreshes the logged-in user's coin balance from the server on request; refreshCoin and
 * refreshCoins do the same as refresh. Server or network failures leave the stored balance
 * unchanged and post nothing.
 */
package com.zaltatro.fanxing.coin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.base.global.LoginUserInfoEvent;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user's coin balance: refresh asks the server and, on an answer, stores it in the
 * user's info and posts LoginUserInfoEvent.
 */
public class CoinManager {
    /**
     * Config key whose URL the balance request is sent to.
     */
    public static final ConfigKey COIN_BALANCE = ConfigKey.api("fx.user.coin_balance");
    private static final CoinManager sInstance = new CoinManager();

    public static CoinManager getInstance() {
        return sInstance;
    }

    public void refresh() {
        // With no logged-in user no request is sent, since kugouId would be 0 and the token null.
        if (!GlobalUser.isLogin()) {
            return;
        }
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("kugouId", GlobalUser.getKugouId());
        params.put("token", GlobalUser.getToken());
        ApiReply.send("GET", ConfigManager.getInstance().getUrl(COIN_BALANCE), params, null, null, JsonElement.class, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // Login is checked again because the user may have logged out while the request
                // was running. A reply that is not a JSON object or has no coin field is ignored.
                if (data instanceof JsonObject && ((JsonObject) data).has("coin") && GlobalUser.isLogin()) {
                    GlobalUser.getUserInfo().setCoin(((JsonObject) data).get("coin").getAsDouble());
                    EventBus.getDefault().post(new LoginUserInfoEvent());
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                // the balance shown stays as it was
            }

            @Override
            public void onNetworkError(String msg) {
                // as above
            }
        });
    }

    public void refreshCoin() {
        refresh();
    }

    public void refreshCoins() {
        refresh();
    }
}
