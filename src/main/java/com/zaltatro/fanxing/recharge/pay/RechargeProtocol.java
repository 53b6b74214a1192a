/*
 * Provides the shared base for the pay-address requests: it builds the form fields, parses the
 * server reply and writes the outcome to the RECHARGE_PAY_URL APM record that each subclass opens
 * before sending. Subclasses supply getPayType and onError. handleResponse calls onError on each
 * failed path, and each subclass's onError ends with reportFailure, which closes the record as
 * failed. On success, handleResponse closes the record itself after notifying the Callback.
 * parseOrderInfo and Callback define what the caller receives: an address plus order info that may
 * be null.
 */
package com.zaltatro.fanxing.recharge.pay;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.allinone.utils.JsonUtil;
import com.zaltatro.fanxing.pro.net.ErrorParser;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值协议基础类
 */
public abstract class RechargeProtocol {

    /**
     * The value is sent as the "payType" field. Each subclass returns its own fixed code.
     */
    protected abstract String getPayType();

    /**
     * Starts from a copy of map, so caller fields such as cardType survive. Fixed keys are then
     * overwritten, while the std_* keys, "channel" and "version" are filled only when the map did
     * not already supply them. Hashtable accepts no null keys or values, so a null entry in map,
     * or a null returned by any getter whose result is put here unchecked, throws
     * NullPointerException.
     */
    protected Hashtable<String, Object> buildParams(String userId, String kugouId, String amount, Map map, PayParams params) {
        Hashtable<String, Object> pairs;
        if(map != null) {
            pairs = new Hashtable<String, Object>(map);
        }else {
            pairs = new Hashtable<String, Object>();
        }
        pairs.put("action", "getMobilePayUrl");
        pairs.put("payType", getPayType());
        pairs.put("alipayBankId", "undefined");
        pairs.put("bankId", "undefined");
        pairs.put("agentUserId", "0");
        // Set to the current time in milliseconds, so each call gets a fresh value.
        pairs.put("n", String.valueOf(System.currentTimeMillis()));
        pairs.put("userId", userId);
        pairs.put("kugouId", kugouId);
        pairs.put("amount", amount);
        pairs.put("pid", "5");

        int channelId = AppEnv.getChannelId();

        // A channel id of 0 leaves out "channelId", but "channel" is still sent further down, as
        // "0" in that case.
        if (channelId != 0) {
            pairs.put("channelId", String.valueOf(channelId));
        }
        pairs.put("token", com.zaltatro.fanxing.allinone.common.global.GlobalAccount.getToken());
        pairs.put("appId", String.valueOf(AppEnv.getAppId()));

        if (pairs.get("std_plat") == null) {
            pairs.put("std_plat", String.valueOf(AppEnv.getPlatform()));
        }
        if (pairs.get("std_imei") == null) {
            pairs.put("std_imei", AppEnv.getImei());
        }
        if (pairs.get("std_dev") == null) {
            pairs.put("std_dev", AppEnv.getDevice());
        }
        if (pairs.get("std_kid") == null) {
            long kid = com.zaltatro.fanxing.allinone.common.global.GlobalAccount.getKugouId();
            // std_kid and std_rid are added only for ids above 0. An id of 0 leaves the key out
            // entirely.
            if (kid > 0) {
                pairs.put("std_kid", String.valueOf(kid));
            }
        }
        if (pairs.get("std_rid") == null) {
            long rid = com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomInfo.getRoomId();
            if (rid > 0) {
                pairs.put("std_rid", String.valueOf(rid));
            }
        }
        if (pairs.get("std_anid") == null) {
            pairs.put("std_anid", AppEnv.getAndroidId());
        }

        if (pairs.get("channel") == null) {
            pairs.put("channel", String.valueOf(AppEnv.getChannelId()));
        }

        if (pairs.get("appid") != null) {
            pairs.put("appid", String.valueOf(AppEnv.getAppId()));
        }
        if (pairs.get("version") == null) {
            pairs.put("version", String.valueOf(AppEnv.getVersion()));
        }

        // A null params adds nothing. teaseAnchor adds consumeType, roomId, giftId and giftNum
        // together. couponId is added separately whenever it is non-empty, so teaseAnchor false
        // with couponId "c1" sends couponId alone.
        if (params != null) {
            if (params.teaseAnchor) {// 逗主播
                pairs.put("consumeType", "teaseAnchor");
                pairs.put("roomId", String.valueOf(params.roomId));
                pairs.put("giftId", String.valueOf(params.giftId));
                pairs.put("giftNum", String.valueOf(params.giftNum));
            }
            if (!TextUtils.isEmpty(params.couponId)) {
                pairs.put("couponId", params.couponId);
            }
        }
        return pairs;
    }

    /**
     * The constructor takes giftId before roomId, while the subclasses' setParams take roomId
     * first and swap the two when calling it, so every slot gets its own value.
     */
    protected static class PayParams{
        public boolean teaseAnchor;// 是否是逗逗
        public int giftId;
        public int giftNum;
        public int roomId;
        public String couponId;
        public PayParams(boolean teaseAnchor, int giftId, int roomId, int giftNum, String couponId) {
            this.teaseAnchor = teaseAnchor;
            this.giftId = giftId;
            this.giftNum = giftNum;
            this.roomId = roomId;
            this.couponId = couponId;
        }
    }

    /**
     * Returns null when data is null or has no "orderInfo" key. Otherwise JsonUtil parses the
     * string form of that field into a RechargeOrderInfo.
     */
    public static RechargeOrderInfo parseOrderInfo(JSONObject data) {
        if(data != null && data.has("orderInfo")) {
            RechargeOrderInfo orderInfo = JsonUtil.fromJson(data.optString("orderInfo"),RechargeOrderInfo.class);
            return orderInfo;
        }
        return null;
    }

    /**
     * onSuccess receives the non-empty address and order info that may be null. onFail receives an
     * HTTP status, the server's code or 0 for no network, together with a message.
     */
    public interface Callback {
        void onSuccess(String url, RechargeOrderInfo orderInfo);
        void onFail(int code, String msg);
    }

    protected abstract void onError(int statusCode, Exception exception, String response);

    protected void handleResponse(int statusCode, String urlTAG, Exception exception, String response, Callback callback,String state) {
        // A non-200 status fails at once, and its message is just the status as text, for example
        // "404".
        if(statusCode != 200) {
            onError(statusCode, exception, "" + statusCode);
        }else if(statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "code" defaults to 200000, so a reply without it never passes the code
                // == 0 test.
                int code = jsonObject.optInt("code", 200000);
                String msg = jsonObject.optString("msg");
                // Success needs all three conditions: a "data" object, code 0 and a non-empty
                // urlTAG field. For example, {"code":0,"data":{"tn":""}} reaches onError with code
                // 0 and an empty msg.
                if(jsonObject.has("data") && jsonObject.optJSONObject("data") != null && code == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String url = data.optString(urlTAG);
                    if (TextUtils.isEmpty(url)) {
                        onError(code, exception, msg);
                        return;
                    }
                    RechargeOrderInfo orderInfo = parseOrderInfo(data);
                    if(callback != null) {
                        callback.onSuccess(url, orderInfo);
                    }
                    // The success fields are written only after onSuccess returns. If the callback
                    // throws, the catch below calls onError instead, so onFail also runs and the
                    // record is closed as a failure.
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "state_1", state);
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "sf", "1");
                    com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE_PAY_URL, true);
                    com.zaltatro.common.apm.ApmManager.getInstance().endRecord(ApmDataEnum.RECHARGE_PAY_URL, -2L);
                } else {
                    onError(code, exception, msg);
                }
            } catch (Exception e) {
                DebugLog.printException(e);
                // Unparseable JSON, or any exception thrown inside the try, is reported with the
                // HTTP status 200 as both code and message.
                onError(statusCode, exception, "" + statusCode);
            }
        }
    }

    /**
     * Without an exception the error type stays SERVER_ERROR and "fs" is the raw status. With one,
     * ErrorParser derives both the type and the code from it. "position" and "sf" are fixed values
     * here.
     */
    protected void reportFailure(int statusCode, Exception exception, String state) {
        int fs = statusCode;
        StreamError error = StreamError.SERVER_ERROR;
        if (exception != null) {
            error = ErrorParser.parseError(exception);
            fs = ErrorParser.parseErrorCode(exception, statusCode);
        }
        com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "te", com.zaltatro.fanxing.pro.imp.classify.ErrorTypeMapper.getTypeCode(error));
        com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "position", "01");
        com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "state_1", state);
        com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "sf", "1");
        com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE_PAY_URL, "fs", "" + fs);
        com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE_PAY_URL, false);
        com.zaltatro.common.apm.ApmManager.getInstance().endRecord(ApmDataEnum.RECHARGE_PAY_URL, -2L);
    }
}
