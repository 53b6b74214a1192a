/*
 * Runs a WeChat Pay recharge. startRecharge requests payment JSON through WeixinPayProtocol, and
 * onOrderCreated starts WXPayEntryActivity with that JSON and remembers its prepayid. The result
 * comes back as a broadcast to payResultReceiver, which is registered in the constructor and
 * unregistered in release. The receiver handles only a result whose prepayId is pending and
 * removes that id, then sends errorCode 0 to onPayFinished and any other code to onPayFailed.
 * onPayFailed goes on to handleErrorCode, which reports statistics and shows a dialog. The
 * inherited requesting flag blocks overlapping order requests.
 */
package com.zaltatro.fanxing.recharge.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.android.wxapi.WXPayEntryActivity;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.broadcast.ReceiverRegistry;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.allinone.sdk.recharge.event.RechargeEvent;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;
import com.zaltatro.fanxing.recharge.pay.RechargeProtocol;
import com.zaltatro.fanxing.recharge.pay.WeixinPayProtocol;
import com.zaltatro.fanxing.recharge.statistics.PayStatistics;
import com.zaltatro.fanxing2.res.StringIds;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeChatChannel extends RechargePresenter {
    /**
     * Holds the ids of payments launched but not yet answered. A broadcast whose id is absent is
     * dropped, and each id is removed on its first result, so a repeated broadcast is dropped too.
     */
    private ArrayList<String> pendingPrepayIds = new ArrayList<>();

    public WeChatChannel(Activity activity) {
        super(activity);
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("com.zaltatro.android.action.wallet_balance_change");
        payFilter.addAction("com.zaltatro.android.action.wxpay.result");
        ReceiverRegistry.register(payResultReceiver, payFilter);
    }

    @Override
    public void startRecharge(MoneyListBean.MoneyBean money) {
        super.startRecharge(money);
        // Unlike the UnionPay channel, there is no dismiss listener here, so requesting is cleared
        // only by the two server callbacks.
        if (requesting) return;
        requesting = true;
        selectedMoney = money;
        showPayDialog();
        // The -2L trace is closed in both callbacks, with state_1 always "3".
        com.zaltatro.common.apm.ApmManager.getInstance().startTrace(ApmDataEnum.RECHARGE, -2L);

        WeixinPayProtocol protocol = new WeixinPayProtocol(activity);
        if (extraParams != null) {
            protocol.setParams(extraParams.flag, extraParams.secondInt, extraParams.firstInt,
                    extraParams.thirdInt, extraParams.extraData);
        }
        protocol.requestWeixinPayUrl(String.valueOf(money.amount), new RechargeProtocol.Callback() {
            @Override
            public void onSuccess(String payParams, RechargeOrderInfo orderInfo) {
                requesting = false;
                onOrderCreated(payParams, orderInfo);
                com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "3");
                com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, true);
                com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
            }

            @Override
            public void onFail(int code, String msg) {
                requesting = false;
                showError(msg);
                com.zaltatro.common.apm.ApmManager.getInstance().addParam(ApmDataEnum.RECHARGE, "state_1", "3");
                com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, false);
                com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
            }
        });
    }

    @Override
    public void onOrderCreated(String payParams, RechargeOrderInfo orderInfo) {
        super.onOrderCreated(payParams, orderInfo);
        // The loading dialog is removed before the app hands off to WeChat.
        dismissPayDialog();
        launchWeChat(payParams);
    }

    public void showError(String error) {
        dismissPayDialog();
        // A null or empty message falls back to the generic pay-error string.
        String tip = TextUtils.isEmpty(error) ? activity.getString(StringIds.FX_PAY_ERROR) : error;
        updateLoadingText(tip);
    }

    @Override
    public void onPayFinished(PayStatusBean result) {
        super.onPayFinished(result);
        // Opens and closes its own success trace, separate from the order-request trace.
        com.zaltatro.common.apm.ApmManager.getInstance().startTrace(ApmDataEnum.RECHARGE, -2L);
        com.zaltatro.common.apm.ApmManager.getInstance().setSuccess(ApmDataEnum.RECHARGE, true);
        com.zaltatro.common.apm.ApmManager.getInstance().endTrace(ApmDataEnum.RECHARGE, -2L);
        // WeChat success always posts RechargeEvent type 2 and statistics state "3".
        EventBus.getDefault().post(new RechargeEvent(0, 2));
        PayStatistics.onPaySuccess("3");
    }

    @Override
    public void onPayFailed(PayStatusBean result) {
        super.onPayFailed(result);
        // errorCode is the resultCode that payResultReceiver copied from the broadcast.
        handleErrorCode(result.errorCode);
    }

    @Override
    public void showGift() {
        // Skips the dialog when the activity is finishing, since a dialog cannot attach to a
        // window that is going away.
        if (activity.isFinishing()) return;
        showGiftDialog();
    }

    @Override
    public void showMinAmountTip() {
        // No tip is shown once an order number exists.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
            return;
        }

        if (activity.isFinishing() || selectedMoney == null) {
            return;
        }
        // Only amounts below 30 with from equal to 0 trigger the tip. For example, amount 10 with
        // from 0 shows it, while amount 30 or from 1 does not.
        if (selectedMoney.amount < 30 && selectedMoney.from == 0) {
            String title = activity.getString(StringIds.FX_PAY_FAILED_MSG);
            String msg = activity.getString(StringIds.FX_RECHARGE_MIN_TIP);
            giftDialog = DialogUtils.showConfirmDialog(activity,
                    msg, title, null
                    , new DialogUtils.DialogListener() {
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void launchWeChat(String payReq) {
        try {
            // WXPayEntryActivity receives the raw payment JSON string and the app-type marker.
            Intent intent = new Intent(activity, WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "fanxing");
            intent.putExtra("pay_req_json_str", payReq);
            activity.startActivity(intent);

            // Parsing happens after startActivity. If payReq is not valid JSON, the payment screen
            // still opens but no prepayid is tracked, so its result broadcast will be ignored.
            JSONObject jresult = new JSONObject(payReq);
            if (jresult.has("prepayid")) pendingPrepayIds.add(jresult.getString("prepayid"));
        } catch (Exception e) {
            com.zaltatro.common.utils.LogUtil.printException(e);
        }
    }

    private void handleErrorCode(int errorCode) {
        try {
            String title = activity.getString(StringIds.FX_PAY_FAILED_MSG);
            // The default message embeds the numeric code. Codes -5 to -2 swap in fixed texts, and
            // any other code, such as -1, keeps the formatted default.
            String msg = activity.getString(StringIds.FX_RECHARGE_ERROR_CODE, errorCode);

            switch (errorCode) {
                case -5:
                    msg = "请升级微信后使用";
                    break;
                case -4:
                    msg = "请安装微信后使用";
                    break;
                case -3:
                    msg = "启动微信客户端失败";
                    break;
                case -2:
                    msg = "用户取消支付";
                    break;
            }

            // Statistics get "E6" for a cancel (-2) and otherwise "E4" with -1. The order-level
            // report below carries the real code and the chosen message.
            if (errorCode == -2) {
                PayStatistics.onPayError("3", "E6", -2);
            } else {
                PayStatistics.onPayError("3", "E4", -1);
            }
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
                PayStatistics.onOrderError(orderInfo.rechargeOrderNum, String.valueOf(errorCode), msg);
            }

            // The dialog appears for every error code, including a user cancel.
            giftDialog = DialogUtils.showConfirmDialog(activity,
                    msg, title, null
                    , new DialogUtils.DialogListener() {
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            com.zaltatro.common.utils.LogUtil.printException(e);
        } catch (OutOfMemoryError e) {
            com.zaltatro.common.utils.LogUtil.printException(e);
            System.gc();
        }
    }

    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.zaltatro.android.action.wxpay.result".equals(action)) {
                    // A missing resultCode defaults to 1, which takes the failure path.
                    int errorCode = intent.getIntExtra("resultCode", 1);
                    String prepayId = intent.getStringExtra("prepayId");
                    // A broadcast with no prepayId cannot be matched to a pending payment, so it
                    // is ignored.
                    if (TextUtils.isEmpty(prepayId)) return;
                    // Removing the id here means each launched payment is handled at most once.
                    if (pendingPrepayIds.contains(prepayId)) {
                        pendingPrepayIds.remove(prepayId);
                    } else {
                        return;
                    }

                    PayStatusBean result = new PayStatusBean();
                    // "04" matches what getPayType returns for this channel.
                    result.payType = "04";
                    result.errorCode = errorCode;
                    // Only 0 counts as success; every other code goes to onPayFailed and
                    // handleErrorCode.
                    if (errorCode == 0) {
                        onPayFinished(result);
                    } else {
                        onPayFailed(result);
                    }

                }
            } catch (Exception e) {
                com.zaltatro.common.utils.LogUtil.printException(e);
            } catch (OutOfMemoryError e) {
                com.zaltatro.common.utils.LogUtil.printException(e);
                System.gc();
            }
        }
    };

    @Override
    public void release() {
        super.release();
        // Unregisters the receiver so broadcasts stop reaching this presenter after release.
        ReceiverRegistry.unregister(payResultReceiver);
    }

    @Override
    public String getPayType() {
        return "04";
    }

}
