/*
 * Runs the Alipay recharge flow on top of RechargePresenter. startRecharge asks the server for an
 * Alipay order string, onOrderCreated hands that string to AlipayPayer on a worker thread, and
 * resultHandler turns the payer's raw result into onPayFinished or onPayFailed on the handler's
 * thread. The requesting flag, selectedMoney and orderInfo are inherited state shared with the
 * base class, which polls the order, refreshes coins and chooses between the gift dialog and the
 * minimum amount tip. APM timing for ALIPAY_RECHARGE starts when the order request is sent; it is
 * stopped when the request returns and again when payment finishes.
 */
package com.zaltatro.fanxing.recharge.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.pay.alipay.sdk.AlipayPayer;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.allinone.sdk.recharge.event.RechargeEvent;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;
import com.zaltatro.fanxing.recharge.parse.QueryParser;
import com.zaltatro.fanxing.recharge.pay.AlipayPayProtocol;
import com.zaltatro.fanxing.recharge.pay.RechargeProtocol;
import com.zaltatro.fanxing.recharge.statistics.PayStatistics;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.res.StringIds;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 支付宝充值渠道
 */
public class AlipayRecharge extends RechargePresenter {

    public AlipayRecharge(Activity activity) {
        super(activity);
    }


    @Override
    public void startRecharge(MoneyListBean.MoneyBean money) {
        // The base call clears orderInfo; it runs before the requesting guard below.
        super.startRecharge(money);

        // A second tap while an order request is pending is ignored; requesting is reset only in
        // the two callbacks below.
        if (requesting) return;

        requesting = true;
        selectedMoney = money;
        showPayDialog();
        //支付宝下单耗时开始
        ApmManager.getInstance().start(ApmDataEnum.ALIPAY_RECHARGE, -2L);
        AlipayPayProtocol alipayPayProtocol = new AlipayPayProtocol(activity);
        // Extra parameters are optional. When set through setExtraParams or setExtraData they are
        // passed in the order flag, secondInt, firstInt, thirdInt, extraData.
        if (extraParams != null) {
            alipayPayProtocol.setParams(extraParams.flag,
                    extraParams.secondInt,
                    extraParams.firstInt,
                    extraParams.thirdInt,
                    extraParams.extraData
            );
        }
        // The amount is sent as its decimal string, e.g. amount 30 becomes "30". On success, url
        // is the order string that onOrderCreated passes to the payer.
        alipayPayProtocol.requestAlipayUrl(String.valueOf(money.amount), new RechargeProtocol.Callback() {
            @Override
            public void onSuccess(String url, RechargeOrderInfo orderInfo1) {
                requesting = false;
                onOrderCreated(url, orderInfo1);
                ApmManager.getInstance().setState(ApmDataEnum.ALIPAY_RECHARGE, "state_1", "2");
                ApmManager.getInstance().finish(ApmDataEnum.ALIPAY_RECHARGE, true);
                ApmManager.getInstance().stop(ApmDataEnum.ALIPAY_RECHARGE, -2L);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                requesting = false;
                // An empty error message falls back to the create_order_failed text in showError.
                showError(errorMsg);
                ApmManager.getInstance().setState(ApmDataEnum.ALIPAY_RECHARGE, "state_1", "2");
                ApmManager.getInstance().finish(ApmDataEnum.ALIPAY_RECHARGE, false);
                ApmManager.getInstance().stop(ApmDataEnum.ALIPAY_RECHARGE, -2L);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * payment results are processed on that thread even though payWithAlipay runs the payer
     * elsewhere.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String rawResult = (String) msg.obj;
                // The raw result is split on ";" into key=value pairs with braces stripped, so
                // "resultStatus={9000};memo={}" yields resultStatus "9000". A missing key gives an
                // empty string.
                JSONObject resultJson = QueryParser.parseParams(rawResult, ";");
                String resultStatus = resultJson.optString("resultStatus");
                LogUtil.log("Rinfon", "status=" + resultStatus);
                PayStatusBean statusBean = new PayStatusBean();
                // "03" matches getPayType and the Alipay branch in reportPayStats.
                statusBean.payType = "03";
                // Only 9000, 4006 and 6001 lead to a callback and statistics; any other status is
                // logged above and otherwise dropped.
                statusBean.status = resultStatus;
                //根据onPayFinished和onPayFailed统计支付失败、取消和成功
                if ("9000".equals(resultStatus)) {
                    //9000	订单支付成功
                    onPayFinished(statusBean);
                    PayStatistics.report("2");
                } else if ("4006".equals(resultStatus)) {
                    //4006	订单支付失败
                    onPayFailed(statusBean);
                    PayStatistics.report("2", "E4", -1);
                    // The per-order report needs an order number, so it is skipped if
                    // onOrderCreated never stored one.
                    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
                        PayStatistics.report(orderInfo.rechargeOrderNum, resultStatus, "支付失败");
                    }
                } else if ("6001".equals(resultStatus)) {
                    //6001	用户中途取消
                    onPayFailed(statusBean);
                    PayStatistics.report("2", "E6", -2);
                    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
                        PayStatistics.report(orderInfo.rechargeOrderNum, resultStatus, "用户取消支付");
                    }
                }
            }
        }
    };

    /**
     * AlipayPayer.pay is called on a new thread named "AlipayManager". Its result string is posted
     * as message what=1, so parsing and all UI callbacks happen on the handler's thread, not on
     * this worker.
     */
    private void payWithAlipay(final String orderNo) {
        new Thread("AlipayManager") {
            @Override
            public void run() {
                AlipayPayer payer = new AlipayPayer(activity);
                String payResult = payer.pay(orderNo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = payResult;
                resultHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onOrderCreated(String payOrderInfo, RechargeOrderInfo orderInfo) {
        // The base call stores orderInfo, dismisses the loading dialog and notifies the listener
        // before the payer is started.
        super.onOrderCreated(payOrderInfo, orderInfo);
        dismissPayDialog();
        // payOrderInfo is the url string from requestAlipayUrl, passed to the payer unchanged.
        payWithAlipay(payOrderInfo);
    }

    public void showError(String errorMsg) {
        dismissPayDialog();
        // The loading text shows the server message, or create_order_failed when that is empty.
        // Nothing changes if initLoading created no loading dialog.
        updateLoadingText(TextUtils.isEmpty(errorMsg) ? activity.getString(StringIds.create_order_failed) : errorMsg);
    }

    @Override
    public void showGift() {
        showGiftDialog();
    }

    @Override
    public void showMinAmountTip() {
        // Skipped once an order number exists for the current recharge, i.e. after onOrderCreated
        // stored one.
        if ((orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum))) {
            return;
        }
        // Only amounts below 30 with from == 0 get the tip. Amount 10 with from 0 shows it; amount
        // 30, or from 1, does not.
        if (selectedMoney != null && selectedMoney.amount < 30 && selectedMoney.from == 0) {
            String title = activity.getString(StringIds.dialog_title);
            String msg = activity.getString(StringIds.recharge_tip);
            // Stored in giftDialog so release() can dismiss it.
            giftDialog = DialogUtils.showConfirmDialog(activity, msg, title, null, new DialogUtils.DialogListener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onPayFinished(PayStatusBean statusBean) {
        // The base call notifies the listener, reports statistics and starts polling the order
        // before the APM timer is stopped and the RechargeEvent is posted.
        super.onPayFinished(statusBean);
        ApmManager.getInstance().stop(ApmDataEnum.ALIPAY_RECHARGE, -2L);
        EventBus.getDefault().post(new RechargeEvent(0, 1));
        LogUtil.log("Rinfon", "支付宝渠道星币充值成功统计");
    }

    @Override
    public void onPayFailed(PayStatusBean statusBean) {
        super.onPayFailed(statusBean);
        // Status 6001 gets only a toast; every other failing status shows a dialog containing the
        // status code.
        if ("6001".equals(statusBean.status)) {//用户取消支付
            ToastUtil.show(KGCommonApplication.getContext(), "用户取消支付");
            return;
        }
        LogUtil.log("Rinfon", "支付宝渠道星币充值失败统计");
        String title = activity.getString(StringIds.dialog_title);
        String msg = activity.getString(StringIds.pay_failed_code, statusBean.status);
        // Kept in giftDialog so release() dismisses it along with any gift dialog.
        giftDialog = DialogUtils.showConfirmDialog(activity, msg, title, null, new DialogUtils.DialogListener() {

            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public String getPayType() {
        // The same code that createForType maps to AlipayRecharge.
        return "03";
    }
}
