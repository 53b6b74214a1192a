/*
 * Sends one POST status query for a recharge order number, adding the current user's id and the
 * common parameters, and hands the parsed result to the caller's callback; RechargeOrderPoller
 * calls it once per poll attempt.
 */
package com.zaltatro.fanxing.allinone.recharge.request;

import com.zaltatro.fanxing.allinone.common.network.http.ConfigUrlKeys;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeResultEntity;

public class RechargeOrderApi {

	public static void queryOrderStatus(String orderNum, final ResponseCallback<RechargeResultEntity> responseCallback) {
        com.zaltatro.fanxing.core.net.http.RequestFactory.create()
                .url("https://pay.example/recharge/api/v1/getOrderStatus")
                .configKey(ConfigUrlKeys.RECHARGE_ORDER_STATUS)
                .param("rechargeOrderNum", orderNum)
                .param("kugouId", Long.valueOf(com.zaltatro.fanxing.allinone.common.global.GlobalUser.getKugouId()))
                .method("POST")
                .withCommonParams(true)
                .execute(responseCallback);
    }
}
