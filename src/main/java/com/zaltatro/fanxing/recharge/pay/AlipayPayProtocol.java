/*
 * Fetches a payment address from a configured server endpoint and hands it to the caller through a
 * Callback. requestAlipayUrl checks connectivity, opens the RECHARGE_PAY_URL APM record, builds
 * the form fields with RechargeProtocol.buildParams and sends them asynchronously.
 * responseListener passes the reply to handleResponse, which reads the "actionUrl" field and tags
 * the record with state "2". Every failure goes through onError, which notifies the callback and
 * then calls reportFailure. setParams has to run before the request for gift or coupon fields to
 * be sent, because params stays null until then.
 */
package com.zaltatro.fanxing.recharge.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.util.LogUtil;

import java.util.Hashtable;

public class AlipayPayProtocol extends RechargeProtocol{

    public PayParams params;

    private String logTag = "GetAlipayUrlProtocol";

    protected com.zaltatro.fanxing.pro.net.RequestClient httpClient = null;

    protected int timeout = 20 * 1000;

    private Context context = null;

    /**
     * Holds the callback of the latest requestAlipayUrl call. The listener and onError read it
     * only when a reply arrives, so a second request sent before the first reply makes both
     * replies go to the newer callback.
     */
    private Callback callback = null;

    public AlipayPayProtocol(Context context ){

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

    public void requestAlipayUrl(String userPrice,Callback callback){
        // With no network the callback fails with code 0 and the method returns before
        // startRecord, so no APM failure is written for this case.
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

        String api = com.zaltatro.common.config.ConfigManager.getInstance().getString(com.zaltatro.fanxing.config.FxConfigKey.ALIPAY_PAY_URL);
        // A missing or empty config value falls back to the built-in default address.
        if(TextUtils.isEmpty(api)) {
            api = "https://payapi.example/recharge/api/v2/aliPayM";
        }
        LogUtil.info(logTag,api);
        // No extra map is passed, so the request carries only the fields that buildParams adds.
        Hashtable<String, Object> pairs = buildParams(userid, kugouId, userPrice, null, params);
        httpClient.request(null, api, pairs, responseListener);

    }

    com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener responseListener = new com.zaltatro.fanxing.pro.net.RequestClient.ResponseListener() {

        public void onResponse(int statusCode, String response) {

            LogUtil.debug(logTag, "[respone statusCode]: " + statusCode);
            LogUtil.debug(logTag, "[response] " + response);

            handleResponse(statusCode, "actionUrl", getException(), response, callback,"2");
        }

        public void onFailure(int statusCode, String response) {

            AlipayPayProtocol.this.onError(statusCode, getException(), response);
        }
    };

    @Override
    protected String getPayType() {
        // This value is sent as "payType" by buildParams.
        return "30";
    }

    @Override
    protected void onError(int statusCode, Exception exception, String response) {
        if(callback != null) {
            callback.onFail(statusCode, response);
        }
        // The state passed here matches the one used on success, so both outcomes of a request
        // land in the APM record with the same tag.
        reportFailure(statusCode, exception, "2");
    }
}
