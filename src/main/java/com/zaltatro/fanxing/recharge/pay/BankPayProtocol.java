/*
 * Fetches a card-payment token from a configured endpoint and hands it to the caller's Callback.
 * requestBankPayUrl records the channel, opens the RECHARGE_PAY_URL APM record and adds "cardType"
 * and "union_ver" to the fields built by RechargeProtocol.buildParams before sending them
 * asynchronously. responseListener passes the reply to handleResponse, which reads the "tn" field.
 * Failures go through onError to the callback and to reportFailure. The channel stored for the
 * latest request decides the APM state tag for both success and failure.
 */
package com.zaltatro.fanxing.recharge.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.util.LogUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class BankPayProtocol extends RechargeProtocol{

    public PayParams params;

    private String logTag = "GetMobilePayUrlProtocol";

    protected com.zaltatro.fanxing.pro.net.RequestClient httpClient = null;

    protected int timeout = 20 * 1000;

    private Context context = null;

    /**
     * Set on each request and read by the listener when the reply arrives, so only the most recent
     * request's callback is notified.
     */
    private Callback callback = null;

    public BankPayProtocol(Context context ){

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

    /**
     * Defaults to "01". Each request overwrites it before sending, and the listener and onError
     * read it later, so the state tag follows the channel of the latest request.
     */
    private String payChannel = "01";

    public void requestBankPayUrl(final String chanel, String userPrice,Callback callback){
        // With no network the callback fails with code 0 before the channel is stored or any APM
        // record is opened.
        if(!NetworkUtil.isNetworkAvailable(context)){
            if(callback != null) {
                callback.onFail(0,"网络连接失败，请重试");
            }
            return;
        }
        // A null or empty chanel becomes "01". For example, "" stores "01", and "02" stores "02".
        payChannel = TextUtils.isEmpty(chanel) ? "01" : chanel;
        com.zaltatro.common.apm.ApmManager.getInstance().startRecord(ApmDataEnum.RECHARGE_PAY_URL, -2L);
        com.zaltatro.common.apm.ApmManager.getInstance().startTiming(ApmDataEnum.RECHARGE_PAY_URL, -2L);
        this.callback = callback;
        String userid = String.valueOf(GlobalUser.getUserId());
        String kugouId = String.valueOf(GlobalUser.getKugouId());

        String api = com.zaltatro.common.config.ConfigManager.getInstance().getString(com.zaltatro.fanxing.config.FxConfigKey.BANK_PAY_URL);

        // A missing or empty config value falls back to the built-in default address.
        if(TextUtils.isEmpty(api)) {
            api = "https://payapi.example/recharge/api/v2/bankPayM";
        }
        LogUtil.info(logTag, api);
        Map map = new HashMap();
        // The raw chanel goes in; a null chanel is sent as payChannel, since the Hashtable
        // copy in buildParams cannot hold null values.
        map.put("cardType", chanel == null ? payChannel : chanel);
        map.put("union_ver", "2");
        Hashtable<String, Object> pairs = buildParams(userid, kugouId, userPrice, map, params);
        httpClient.request(null, api, pairs, responseListener);
    }

    com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener responseListener = new com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener() {

        public void onResponse(int statusCode, String response) {
            LogUtil.debug(logTag, "[respone statusCode]: " + statusCode);
            LogUtil.debug(logTag, "[response] " + response);
            // Channel "01" reports state "4" and any other channel reports "5". For example,
            // chanel "02" succeeds with state "5".
            String state = payChannel.equals("01") ? "4" : "5";
            // This endpoint returns its result under "tn" rather than "actionUrl".
            handleResponse(statusCode, "tn", getException(), response, callback, state);
        }

        public void onFailure(int statusCode, String response) {

            BankPayProtocol.this.onError(statusCode, getException(), response);
        }
    };

    @Override
    protected String getPayType() {
        return "35";
    }

    @Override
    protected void onError(int statusCode, Exception exception, String response) {
        if(callback != null) {
            callback.onFail(statusCode, response);
        }
        // The state is recomputed the same way as on success, so one channel always carries one
        // tag, whatever the outcome.
        reportFailure(statusCode, exception, payChannel.equals("01") ? "4" : "5");
    }
}
