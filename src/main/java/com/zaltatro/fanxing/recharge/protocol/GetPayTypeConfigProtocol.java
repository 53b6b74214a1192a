/*
 * Builds a JSON body with the account's kugou id and the app id and POSTs it. The reply's data
 * text is parsed with Gson into a list of PayTypeDetail. Each outcome calls onPayTypesLoaded
 * exactly once: the list on success, and null on a parse failure, a server failure or a network
 * failure.
 */
package com.zaltatro.fanxing.recharge.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.network.http.BaseJsonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The pay types the server offers, in its order: each an id ("40" WeChat, "30" Alipay, "35" bank
 * card) with an optional activity tip. A failed or unreadable reply reaches the callback as null.
 */
public class GetPayTypeConfigProtocol extends BaseJsonProtocol {

    public GetPayTypeConfigProtocol(Activity activity) {
        super(activity);
    }

    public void request(final PayTypeCallback callback) {
        JSONObject params = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before it.
        try {
            params.put("kugouId", com.zaltatro.fanxing.allinone.common.global.GlobalAccount.getKugouId());
            params.put("appId", AppConstants.APP_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest("https://payapi.example/recharge/api/v1/getPayTypeConfig", params, new ResultListener() {
            @Override
            public void onSuccess(String data) {
                List<PayTypeDetail> payTypes;
                try {
                    // The TypeToken keeps the List's element type, which a plain class literal
                    // would lose to erasure. Gson returns null for null or empty data, and that
                    // null reaches the callback like any other failure.
                    payTypes = new Gson().fromJson(data, new TypeToken<List<PayTypeDetail>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    payTypes = null;
                }
                callback.onPayTypesLoaded(payTypes);
            }

            @Override
            public void onFail(int errCode, String msg) {
                callback.onPayTypesLoaded(null);
            }

            @Override
            public void onNetworkError() {
                callback.onPayTypesLoaded(null);
            }
        });
    }

    public interface PayTypeCallback {
        void onPayTypesLoaded(List<PayTypeDetail> configs);
    }

    /**
     * Gson fills these fields by name. activity stays null when the reply has no activity object
     * for that type.
     */
    public static class PayTypeDetail {
        public String payTypeId;
        public PayTypeActivity activity;
    }

    public static class PayTypeActivity {
        public String tips;
    }
}
