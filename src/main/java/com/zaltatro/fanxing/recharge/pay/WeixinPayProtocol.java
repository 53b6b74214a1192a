/*
 * Fetches a payment address from a configured endpoint and hands it to the caller's Callback.
 * requestWeixinPayUrl checks connectivity, opens the RECHARGE_PAY_URL APM record, adds "apptype"
 * to the fields built by RechargeProtocol.buildParams and sends them asynchronously.
 * responseListener passes the reply to handleResponse, which reads "actionUrl" and tags the record
 * with state "3". Failures go through onError to the callback and to reportFailure. setParams must
 * run before the request for gift or coupon fields to be included.
 */
package com.zaltatro.fanxing.recharge.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.fanxing.base.global.GlobalUser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class WeixinPayProtocol extends RechargeProtocol {

    public PayParams params;

    private String logTag = "GetWeixinPayUrlProtocol";

    protected com.zaltatro.fanxing.pro.net.RequestClient httpClient = null;

    protected int timeout = 20 * 1000;

    private Context context = null;

    /**
     * Replaced on every request and read by the listener when the reply arrives, so only the
     * latest caller's callback is notified.
     */
    private Callback callback = null;

    public WeixinPayProtocol(Context context ){

        this.context = context;

        if(null == httpClient){

            httpClient = new com.zaltatro.fanxing.pro.net.RequestClient();

            httpClient.setTimeout(timeout);

            httpClient.setAsync(true);
        }
    }

    public void setParams(boolean teaseAnchor,int roomId, int giftId, int giftNum, String couponId) {
        this.params = new PayParams(teaseAnchor,giftId, roomId, giftNum, couponId);
    }

    public void requestWeixinPayUrl(String userPrice,Callback callback){
        // With no network the callback fails with code 0 before any APM record is opened, so
        // nothing is reported for this case.
        if(!NetworkUtil.isNetworkAvailable(context)){
            if(callback != null) {
                callback.onFail(0,"网络连接失败，请重试");
            }
            return;
        }
        com.zaltatro.common.apm.ApmManager.getInstance().startRecord(ApmDataEnum.RECHARGE_PAY_URL, -2L);
        com.zaltatro.common.apm.ApmManager.getInstance().startTiming(ApmDataEnum.RECHARGE_PAY_URL, -2L);
        this.callback = callback;
        String userid = String.valueOf(GlobalUser.getUserId());
        String kugouId = String.valueOf(GlobalUser.getKugouId());

        String api = com.zaltatro.common.config.ConfigManager.getInstance().getString(com.zaltatro.fanxing.config.FxConfigKey.WEIXIN_PAY_URL);

        // A missing or empty config value falls back to the built-in default address.
        if(TextUtils.isEmpty(api)) {
            api = "https://payapi.example/recharge/api/v2/weixinPayM";
        }

        // Logs the address only when debug logging is on, unlike the other pay protocols, which
        // always log it.
        if(DebugLog.isDebug)
        {DebugLog.debug(logTag, api);}
        Map m = new HashMap();
        // This is the only extra field. buildParams copies it first, and no fixed key overwrites
        // it.
        m.put("apptype","player2");
        Hashtable<String, Object> pairs = buildParams(userid, kugouId, userPrice, m, params);
        httpClient.request(null, api, pairs, responseListener);

    }

    com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener responseListener = new com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener() {

        public void onResponse(int statusCode, String response) {

            if(DebugLog.isDebug){DebugLog.info(logTag,"[respone statusCode]: " + statusCode);}
            if(DebugLog.isDebug){DebugLog.info(logTag,"[response] " + response);}

            handleResponse(statusCode, "actionUrl", getException(), response, callback,"3");
        }

        public void onFailure(int statusCode, String response) {

            WeixinPayProtocol.this.onError(statusCode, getException(), response);
        }
    };

    @Override
    protected String getPayType() {
        // This value is sent as "payType" by buildParams.
        return "40";
    }

    @Override
    protected void onError(int statusCode, Exception exception, String response) {
        if(callback != null) {
            callback.onFail(statusCode, response);
        }
        // The state "3" matches the success path, so both outcomes share one APM tag.
        reportFailure(statusCode, exception, "3");
    }

}
