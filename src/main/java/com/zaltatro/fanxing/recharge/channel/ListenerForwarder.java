/*
 * Sits between one RechargeController at a time and an outer RechargeListener. It registers itself
 * as the controller's listener and passes each callback through unchanged when an outer listener
 * is set, so the outer listener stays in place across channel switches. setController must be
 * called before startRecharge.
 */
package com.zaltatro.fanxing.recharge.channel;

import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;

/**
 * 充值事件转发器，把当前渠道的回调转给外层监听器。
 * */
public class ListenerForwarder implements RechargeController.RechargeListener {

    private RechargeController.RechargeListener listener;
    private RechargeController controller;

    /**
     * Releases and detaches the previous controller first, so its dialogs and polling stop and its
     * late callbacks no longer reach this forwarder. The new controller must be non-null.
     */
    public void setController(RechargeController controller) {
        if (this.controller != null) {
            this.controller.release();
            this.controller.setListener(null);
        }
        this.controller = controller;
        this.controller.setListener(this);
    }

    public void startRecharge(MoneyListBean.MoneyBean money) {
        // Requires a prior setController call; controller is dereferenced without a check.
        controller.startRecharge(money);
    }

    /**
     * Releases and detaches the current controller but keeps the reference, so startRecharge can
     * still reach it later.
     */
    public void cancel() {
        if (controller != null) {
            controller.release();
            controller.setListener(null);
        }
    }

    @Override
    public void onPaySuccess(PayStatusBean statusBean, MoneyListBean.MoneyBean money) {
        // Callbacks are dropped while no outer listener is set.
        if (listener != null) {
            listener.onPaySuccess(statusBean, money);
        }
    }

    @Override
    public void onPaySuccessWithOrder(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        if (listener != null) {
            listener.onPaySuccessWithOrder(statusBean, money, orderInfo);
        }
    }

    @Override
    public void onOrderCreated(String payOrderInfo, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        if (listener != null) {
            listener.onOrderCreated(payOrderInfo, money, orderInfo);
        }
    }

    @Override
    public void onGiftChecked(boolean hasGiftBag, MoneyListBean.MoneyBean money) {
        if (listener != null) {
            listener.onGiftChecked(hasGiftBag, money);
        }
    }

    @Override
    public void onPayQueryFailed(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        if (listener != null) {
            listener.onPayQueryFailed(statusBean, money, orderInfo);
        }
    }

    @Override
    public void onPayCancelled(PayStatusBean statusBean, MoneyListBean.MoneyBean money, RechargeOrderInfo orderInfo) {
        if (listener != null) {
            listener.onPayCancelled(statusBean, money, orderInfo);
        }
    }

    public void setListener(RechargeController.RechargeListener listener) {
        this.listener = listener;
    }
}
