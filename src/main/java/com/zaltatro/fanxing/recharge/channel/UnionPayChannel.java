/*
 * Runs a UnionPay recharge from order request to result reporting. startRecharge asks the server
 * for payment parameters through BankPayProtocol, and onOrderCreated passes them to
 * UnionPayLauncher. The outcome comes back later as a UPPayResultEvent on EventBus, which is
 * registered in the constructor and unregistered in release. handleResult reads the pay_result
 * string and routes it to onPayFinished or onPayFailed, then reports it to PayStatistics. The
 * inherited requesting flag blocks overlapping order requests; it is cleared by the server reply,
 * by dismissing the pay dialog, or by a returned result.
 */
package com.zaltatro.fanxing.recharge.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.payment.unionpay.sdk.UnionPayLauncher;
import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.allinone.sdk.recharge.event.RechargeEvent;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;
import com.zaltatro.fanxing.recharge.activity.entity.UPPayResultEvent;
import com.zaltatro.fanxing.recharge.pay.BankPayProtocol;
import com.zaltatro.fanxing.recharge.pay.RechargeProtocol;
import com.zaltatro.fanxing.recharge.statistics.PayStatistics;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing2.res.StringIds;

import de.greenrobot.event.EventBus;

public class UnionPayChannel extends RechargePresenter {
    /**
     * The constructor's argument replaces this default. A value of "01" selects APM state "4",
     * RechargeEvent type 3 and statistics state "4". Any other value selects "5", 4 and "5".
     */
    private String payType = "01";

    public UnionPayChannel(Activity activity, String payType) {
        super(activity);
        this.payType = payType;
        // Without this registration onEventMainThread never receives UPPayResultEvent, so release
        // must run to drop the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void startRecharge(MoneyListBean.MoneyBean money) {
        super.startRecharge(money);
        // super.startRecharge runs before this guard, so it still runs for a tap that is rejected
        // here.
        if (requesting) return;
        requesting = true;
        selectedMoney = money;
        // Dismissing first keeps only one pay dialog on screen before the dismiss listener is
        // attached to the new one.
        dismissPayDialog();
        showPayDialog();
        // Closing the dialog clears requesting so the user can retry before the server answers; a
        // late answer still reaches onSuccess or onFail.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (requesting) {
                    requesting = false;
                }
            }
        });
        // The -2L trace id must match the endTrace calls in both callbacks below.
        com.zaltatro.common.apm.ApmManager.getInstance().startTrace(ApmDataEnum.RECHARGE, -2L);

        BankPayProtocol protocol = new BankPayProtocol(activity);
        if (extraParams != null) {
            protocol.setParams(extraParams.flag, extraParams.secondInt, extraParams.firstInt,
                    extraParams.thirdInt, extraParams.extraData);
        }
        protocol.requestBankPayUrl(payType, String.valueOf(money.amount), new RechargeProtocol.Callback() {
            @Override
            public void onSuccess(String payParams, RechargeOrderInfo orderInfo) {
                requesting = false;
                onOrderCreated(payParams, orderInfo);
                // "01" records state_1 as "4" and every other payType records "5"; onFail uses the
                // same mapping.
                if (payType.equals("01")) {
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "4");
                } else {
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "5");
                }
                com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, true);
                com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
            }

            @Override
            public void onFail(int code, String msg) {
                requesting = false;
                showError(msg);
                if (payType.equals("01")) {
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "4");
                } else {
                    com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "5");
                }
                com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, false);
                com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
            }
        });
    }

    @Override
    public void onOrderCreated(String payParams, RechargeOrderInfo orderInfo) {
        super.onOrderCreated(payParams, orderInfo);
        dismissPayDialog();
        // The server's payParams go straight to the launcher. The result does not return here; it
        // arrives through onEventMainThread.
        UnionPayLauncher.startPay(activity, null, null, payParams, "00");
    }

    public void showError(String error) {
        dismissPayDialog();
        // A null or empty server message falls back to the generic recharge-error string.
        String tip = TextUtils.isEmpty(error) ? activity.getString(StringIds.FX_RECHARGE_ERROR) : error;
        updateLoadingText(tip);
    }

    @Override
    public void onPayFinished(PayStatusBean result) {
        super.onPayFinished(result);
        // Opens and immediately closes a separate success trace, independent of the order-request
        // trace.
        com.zaltatro.common.apm.ApmManager.getInstance().startTrace(ApmDataEnum.RECHARGE, -2L);
        com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, true);
        com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
        // The second RechargeEvent argument is 3 for "01" and 4 for any other payType.
        EventBus.getDefault().post(new RechargeEvent(0, payType.equals("01") ? 3 : 4));
        if (LogUtil.isDebug)
            LogUtil.log("Tobrin", "银联渠道星币充值成功统计");
    }

    @Override
    public void onPayFailed(PayStatusBean result) {
        super.onPayFailed(result);
        // Only "fail" and "cancel" show a dialog. A null intent or any other pay_result value
        // shows nothing.
        if (result.intent != null) {
            String msg = activity.getString(StringIds.FX_PAY_FAILED_MSG);
            String payResult = result.intent.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("fail")) {
                giftDialog = DialogHelper.showMessageDialog(activity, "充值失败！", msg, null, null);
                if (LogUtil.isDebug)
                    LogUtil.log("Tobrin", "银联渠道星币充值失败统计");
                // Debug builds log the chain of method names on the current stack, which shows how
                // the failure path was reached.
                if (LogUtil.isDebug) {
                    StringBuilder stringBuffer = new StringBuilder();
                    StackTraceElement[] stackElements = new Throwable().getStackTrace();
                    for (StackTraceElement stackTraceElement : stackElements) {
                        stringBuffer.append(stackTraceElement.getMethodName()).append("    -> ");
                    }
                    LogUtil.log("Tobrin", "stack:" + stringBuffer.append("\n").toString());
                }
            } else if (payResult.equalsIgnoreCase("cancel")) {
                giftDialog = DialogHelper.showMessageDialog(activity, "用户取消了支付", msg, null, null);
            }
        }
    }

    @Override
    public void showGift() {
        showGiftDialog();
    }

    @Override
    public void showMinAmountTip() {
        // No toast is shown once an order number exists.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
            return;
        }
        ToastUtil.show(activity, "充值成功！星币1分钟内到账");
    }

    /**
     * EventBus calls this on the main thread because of the method name. A null event or null data
     * is ignored and leaves requesting unchanged.
     */
    public void onEventMainThread(UPPayResultEvent event) {
        if (event == null) {

            return;
        }
        if (event.data != null) {
            handleResult(event.data);
        }
    }

    public void handleResult(Intent intent) {
        // requesting is cleared before the null check, so even an empty result unlocks a new
        // recharge.
        requesting = false;
        if (intent == null) {
            return;
        }
        PayStatusBean result = new PayStatusBean();
        result.payType = payType;
        result.intent = intent;
        /**
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = intent.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            onPayFinished(result);
            reportSuccess(payType);
        } else if (str.equalsIgnoreCase("fail")) {
            onPayFailed(result);
            // -1 marks a failure and -2 marks a cancel; reportFailure branches on these codes.
            reportFailure(payType, -1);
        } else if (str.equalsIgnoreCase("cancel")) {
            onPayFailed(result);
            reportFailure(payType, -2);
        }
    }

    private void reportSuccess(String payType) {
        PayStatistics.onPaySuccess(toStatState(payType));
    }

    private void reportFailure(String payType, int errorCode) {
        // A cancel (-2) reports "E6" and any other code reports "E4" with -1. The per-order error
        // is sent only when an order number is known.
        if (errorCode == -2) {
            PayStatistics.onPayError(toStatState(payType), "E6", -2);
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
                PayStatistics.onOrderError(orderInfo.rechargeOrderNum, String.valueOf(errorCode), "用户取消支付");
            }
        } else {
            PayStatistics.onPayError(toStatState(payType), "E4", -1);
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
                PayStatistics.onOrderError(orderInfo.rechargeOrderNum, String.valueOf(errorCode), "支付失败");
            }
        }
    }

    /**
     * Null or empty gives "", "01" gives "4", and anything else, such as "02", gives "5".
     */
    private String toStatState(String payType) {
        if (TextUtils.isEmpty(payType)) return "";
        return payType.equals("01") ? "4" : "5";
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPayType() {
        // Returns "01" whatever payType the constructor received.
        return "01";
    }
}
