/*
 * Requests the current account's coupon list by posting a JSON body with kugouId, appId and token.
 * The constructor configures BaseJsonProtocol to read "code" with 0 as success, take the payload
 * from "data" and read the error text from "msg". Parsing and delivery to the ResultListener are
 * left to BaseJsonProtocol.postRequest.
 */
package com.zaltatro.fanxing.recharge.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.network.http.BaseJsonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListProtocol extends BaseJsonProtocol {

    public CouponListProtocol(Context context) {
        super(context);
        setCodeKey("code");
        setDataKey("data");
        setSuccessCode(0);
        setErrorCodeKey("code");
        setErrorMsgKey("msg");
    }

    public void requestCouponList(BaseJsonProtocol.ResultListener listener){
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", com.zaltatro.fanxing.allinone.common.global.GlobalAccount.getKugouId());
            params.put("appId", AppConstants.APP_ID);
            params.put("token", com.zaltatro.fanxing.allinone.common.global.GlobalAccount.getToken());
        } catch (JSONException e){
            e.printStackTrace();
        }
        String api = com.zaltatro.fanxing.allinone.common.network.http.UrlProvider.getInstance()
                .getUrl(com.zaltatro.fanxing.allinone.common.network.http.UrlKey.COUPON_LIST);
        // An empty address from UrlProvider falls back to the built-in default address.
        super.postRequest(TextUtils.isEmpty(api) ? "https://payapi.example/recharge/api/v1/getCouponListM" : api, params, listener);
    }

}
