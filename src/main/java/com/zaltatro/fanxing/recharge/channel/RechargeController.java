package com.zaltatro.fanxing.recharge.channel;

import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;

/**
 * 充值控制器接口
 */
public interface RechargeController {
    /**
     * 发起充值
     */
    void startRecharge(MoneyListBean.MoneyBean money);

    /**
     * 设置监听器
     */
    void setListener(RechargeListener listener);

    /**
     * 检查并显示礼包提醒
     */
    void showGift();

    /**
     * 没有礼包时显示的提醒
     */
    void showMinAmountTip();

    /**
     * 释放内部资源，例如 Dialog、Loading 等
     */
    void release();

    /**
     * 当前支付渠道标识
     */
    String getPayType();

    /**
     * 统一监听接口
     */
    interface RechargeListener {
        /**
         * 支付失败或取消
         */
        void onPaySuccess(PayStatusBean statusBean, MoneyListBean.MoneyBean money);

        /**
         * 支付成功且订单查询成功
         */
        void onPaySuccessWithOrder(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo);

        /**
         * 订单已创建
         */
        void onOrderCreated(String payOrderInfo, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo);

        /**
         * 根据用户充值状态回调是否有礼包
         */
        void onGiftChecked(boolean hasGiftBag, MoneyListBean.MoneyBean money);

        /**
         * 查询订单失败回调（RechargeOrderPoller 查询失败时）
         */
        void onPayQueryFailed(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo);

        /**
         * 支付完成，查询订单结果之前回调
         */
        void onPayCancelled(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo);
    }
}
