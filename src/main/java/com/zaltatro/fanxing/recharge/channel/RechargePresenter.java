/*
 * Shared base for the recharge channels. It holds the selected amount, the created order, the pay,
 * gift and loading dialogs and the order poller, and reports progress to one RechargeListener. A
 * subclass starts an order, calls onOrderCreated once it exists, then onPayFinished or onPayFailed
 * after the payment step. onPayFinished polls the order number when there is one, refreshes coins
 * and, unless refreshOnSuccess is false, loads the user's recharge state to choose between
 * showGift and showMinAmountTip. release() cancels polling and closes dialogs, and createForType
 * picks the subclass from a pay type code.
 */
package com.zaltatro.fanxing.recharge.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.common.utils.AppLog;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeResultEntity;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeOrderPoller;
import com.zaltatro.fanxing.allinone.sdk.recharge.entity.RechargeOrderInfo;
import com.zaltatro.fanxing.coin.CoinManager;
import com.zaltatro.fanxing.pro.imp.recharge.UserRechargeState;
import com.zaltatro.fanxing.pro.imp.recharge.UserRechargeStateLoader;
import com.zaltatro.fanxing.recharge.activity.entity.MoneyListBean;
import com.zaltatro.fanxing.recharge.activity.entity.PayStatusBean;
import com.zaltatro.fanxing.recharge.activity.helper.PayTypeMapper;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.user.UserManager;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StringIds;

import java.lang.reflect.Method;

/**
 * 基础充值 Presenter：设置 Loading。
 */
public abstract class RechargePresenter implements RechargeController {
    private static int timeoutMs = 60 * 1000;

    protected boolean requesting = false;
    protected RechargeController.RechargeListener listener;
    protected MoneyListBean.MoneyBean selectedMoney;
    protected RechargeOrderPoller resultQuery;
    private LoadingDialog loading;
    /**
     * Set as a tag value on the pay dialog's decor view; initLoading may replace it.
     */
    private int tagValue = 923340312;
    private UserRechargeState rechargeState;

    protected Dialog payDialog;
    protected Dialog giftDialog;
    /**
     * When false, showGiftDialog does nothing.
     */
    private boolean giftEnabled = true;
    protected RechargeOrderInfo orderInfo;
    /**
     * When false, neither branch of onPayFinished loads the recharge state, so no gift dialog or
     * minimum amount tip follows a payment.
     */
    private boolean refreshOnSuccess = true;

    protected Activity activity;
    protected RechargeExtra extraParams;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public RechargePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setRefreshOnSuccess(boolean refreshOnSuccess) {
        this.refreshOnSuccess = refreshOnSuccess;
    }


    protected void dismissPayDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is not showing
        // keeps its reference.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog = null;
        }
    }

    protected void dismissGiftDialog() {
        // Unlike payDialog, giftDialog keeps its reference after dismissal.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    public void setGiftEnabled(boolean giftEnabled) {
        this.giftEnabled = giftEnabled;
    }

    @Override
    public void startRecharge(MoneyListBean.MoneyBean money) {
        // Clears the previous order, so onPayFinished and showMinAmountTip do not see its order
        // number. Subclasses call this first.
        orderInfo = null;
    }

    protected void showPayDialog() {
        payDialog = new DialogBuilder(activity, 0)
                .setMessage(StringIds.pay_loading)
                .show(true);
        // The builder may return null, in which case no tag is set.
        if (payDialog == null) return;
        Window window = payDialog.getWindow();
        if (window != null) {
            window.getDecorView().setTag(805306114, tagValue);
        }
    }

    public void initLoading(int tag) {
        // The loading dialog exists only for AbsFrameworkActivity hosts. Elsewhere, loading stays
        // null and updateLoadingText, onOrderCreated and release skip it.
        if (activity instanceof AbsFrameworkActivity) {
            loading = LoadingDialogBuilder.create()
                    .setActivity((AbsFrameworkActivity) activity)
                    .setTheme(tag)
                    .build();
        }
        // A positive tag other than the default replaces tagValue: 5 sets it to 5, while 0 or a
        // negative tag keeps the current value.
        if (tag > 0 && tag != 923340312) {
            tagValue = tag;
        }
    }

    public void onOrderCreated(String payOrderInfo, RechargeOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (loading != null) loading.dismiss();
        if (listener != null) {
            // The listener receives getPayType() in the payOrderInfo position, so the order string
            // itself is not forwarded.
            listener.onOrderCreated(getPayType(), selectedMoney, orderInfo);
        }
    }

    protected void updateLoadingText(String text) {
        if (loading != null) {
            loading.setText(text);
        }
    }

    @Override
    public void setListener(RechargeController.RechargeListener listener) {
        this.listener = listener;
    }

    public void onPayFinished(PayStatusBean statusBean) {
        if (listener != null) {
            // onPayCancelled is the listener callback sent here, before statistics and polling and
            // regardless of the later order query.
            listener.onPayCancelled(statusBean, selectedMoney, orderInfo);
        }


        // Reads statusBean.payType and selectedMoney.from, so both must be non-null here.
        reportPayStats(statusBean);

        // Without an order number nothing is polled. Coins are refreshed and the recharge state
        // checked, but the listener hears neither onPaySuccessWithOrder nor onPayQueryFailed.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.rechargeOrderNum)) {
            // An existing poller is reused. release() nulls it, so a new one is created after a
            // release.
            if (resultQuery == null) {
                resultQuery = new RechargeOrderPoller(activity);
            }
            // The captured poller lets callbacks detect a release: once resultQuery is nulled or
            // replaced, a stale success or timeout returns early.
            final RechargeOrderPoller poller = resultQuery;
            // The payType string is mapped to the poller's numeric code; a null statusBean gives
            // 0.
            int code = statusBean != null ? PayTypeMapper.map(statusBean.payType) : 0;
            resultQuery.startPolling(orderInfo.rechargeOrderNum, code, new RechargeOrderPoller.PollCallback() {
                @Override
                public void onSuccess(RechargeResultEntity entity) {
                    if (poller != resultQuery) return;
                    if (listener != null) {
                        listener.onPaySuccessWithOrder(statusBean, selectedMoney, orderInfo);
                    }
                    refreshCoins();
                    if (refreshOnSuccess) queryRechargeState(); //检查礼包，决定是否显示
                    // After a confirmed order the user's recharge state is set to 100, skipping
                    // the write when it already holds that value.
                    if (UserManager.getInstance().getRechargeState() != 100) {
                        UserManager.getInstance().setRechargeState(100);
                    }
                }

                @Override
                public void onTimeout() {
                    if (poller != resultQuery) return;
                    // On timeout, coins are refreshed and the recharge state checked before the
                    // listener gets onPayQueryFailed.
                    refreshCoins();
                    if (refreshOnSuccess) queryRechargeState(); //即使查询失败也检查礼包
                    if (listener != null) {
                        listener.onPayQueryFailed(statusBean, selectedMoney, orderInfo);
                    }
                }
            });
        } else {
            refreshCoins();
            if (refreshOnSuccess) queryRechargeState(); //检查礼包，决定是否显示
        }
    }

    private void reportPayStats(PayStatusBean statusBean) {
        // The event name comes from payType and selectedMoney.from: 2 gives the mobile name, 1 the
        // pc name, anything else the default. For example, "03" with from 1 reports
        // "fx_recharge_pc_by_alipay". An unknown non-empty payType reports an empty name; an empty
        // payType reports nothing.
        String payType = statusBean.payType;
        int type = selectedMoney.from;
        if (!TextUtils.isEmpty(payType)) {
            String msg = "";
            if (payType.equals("04")) { //微信
                msg = type == 2 ? "fx_recharge_mobile_by_weixin" : (type == 1 ? "fx_recharge_pc_by_weixin" : "fx_recharge_by_weixin");
            } else if (payType.equals("03")) {//支付宝
                msg = type == 2 ? "fx_recharge_mobile_by_alipay" : (type == 1 ? "fx_recharge_pc_by_alipay" : "fx_recharge_by_alipay");
            } else if (payType.equals("01")) {//借记卡
                msg = type == 2 ? "fx_recharge_mobile_debit_card" : (type == 1 ? "fx_recharge_pc_debit_card" : "fx_recharge_by_debit_card");
            } else if (payType.equals("02")) {//信用卡
                msg = type == 2 ? "fx_recharge_mobile_credit_card" : (type == 1 ? "fx_recharge_pc_credit_card" : "fx_recharge_by_credit_card");
            }
            StatsReporter.report(activity, msg);
        }

    }

    public void onPayFailed(PayStatusBean statusBean) {
        if (listener != null) {
            // Failures reach the listener through onPaySuccess, with no order info.
            listener.onPaySuccess(statusBean, selectedMoney);
        }
    }

    private void refreshCoins() {
        CoinManager.getInstance().refresh();
    }

    public void queryRechargeState() {
        // Loads asynchronously. The result is stored first because hasGiftBag, showGiftDialog and
        // openGiftActivity read rechargeState.
        UserRechargeStateLoader.loadState(activity, new UserRechargeStateLoader.UserRechargeStateCallback() {
            @Override
            public void onLoaded(UserRechargeState rechargeState) {
                RechargePresenter.this.rechargeState = rechargeState;
                if (hasGiftBag()) {
                    showGift();
                } else {
                    showMinAmountTip();
                }
                if (listener != null) {
                    // hasGiftBag() is evaluated again on the state just stored, so it matches the
                    // branch taken above.
                    listener.onGiftChecked(hasGiftBag(), selectedMoney);
                }

            }
        });
    }

    public boolean hasGiftBag() {
        // A gift bag needs both the flag equal to 1 and a non-empty activity URL; with no state
        // loaded yet the result is false.
        return rechargeState != null
                && rechargeState.getHasGiftBag() == 1
                && !TextUtils.isEmpty(rechargeState.getActivityUrl());
    }

    public void showGiftDialog() {
        if (!giftEnabled) return;
        View view = LayoutInflater.from(activity).inflate(LayoutResources.gift_dialog, null);
        TextView contentTv = view.findViewById(IdResources.gift_dialog_content);
        contentTv.setText(activity.getResources().getString(StringIds.recharge_tip));
        giftDialog = DialogUtils.showCustomDialog(activity, view, "领取礼包", "", new DialogUtils.DialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                // Uses the state loaded by the most recent queryRechargeState.
                openGiftActivity(activity, rechargeState);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public void openGiftActivity(Context context, UserRechargeState rechargeState) {
        // Re-checks the same conditions as hasGiftBag, on the state it is given.
        if (context != null && rechargeState != null
                && rechargeState.getHasGiftBag() == 1
                && !TextUtils.isEmpty(rechargeState.getActivityUrl())) {
            try {
                if (!ContextUtil.isActive(context)) {
                    return;
                }
                // The page opener is looked up by reflection and invoked as a static method with
                // an empty string as its second argument and the activity URL as its third. Any
                // failure, including the class being absent, is logged and swallowed.
                Method method = Class.forName("com.zaltatro.android.app.flexowebview.KugouWebUtils")
                        .getDeclaredMethod("startWebActivity", Context.class, String.class, String.class);
                method.invoke(null, new Object[]{context, "", rechargeState.getActivityUrl()});
            } catch (Exception e) {
                AppLog.e(e);
            }
        }
    }

    @Override
    public void release() {
        if (resultQuery != null) {
            // Nulling resultQuery makes pending poll callbacks return early through their identity
            // check.
            resultQuery.cancelPolling();
            resultQuery = null;
        }
        dismissGiftDialog();
        dismissPayDialog();
        if (loading != null) {
            // loading is cancelled but kept, so a later recharge can reuse it.
            loading.cancel();
        }
    }

    /**
     * 根据渠道标识创建对应 Controller
     */
    public static RechargePresenter createForType(String type, Activity activity) {
        // "04", "03", "01" and "02" map to channels, with both "01" and "02" going to
        // UnionPayChannel with the code passed on. Empty or other codes return null.
        if (TextUtils.isEmpty(type)) return null;
        if (type.equals("04")) {
            return new WeChatChannel(activity);
        } else if (type.equals("03")) {
            return new AlipayRecharge(activity);
        } else if (type.equals("01")) {
            return new UnionPayChannel(activity, type);
        } else if (type.equals("02")) {
            return new UnionPayChannel(activity, type);
        }
        return null;
    }

    public void setExtraParams(boolean flag, int firstInt, int secondInt, int thirdInt) {
        // Replaces any earlier RechargeExtra, so extraData set before this call is lost; call
        // setExtraData afterwards.
        extraParams = new RechargeExtra(flag, firstInt, secondInt, thirdInt);
    }

    public void setExtraData(String extData) {
        if (extraParams != null) {
            extraParams.extraData = extData;
        } else {
            // Without prior extra params, the new RechargeExtra has flag false and zero ints.
            extraParams = new RechargeExtra(extData);
        }

    }

    class RechargeExtra {
        public boolean flag;
        public int firstInt;
        public int secondInt;
        public int thirdInt;
        public String extraData;

        public RechargeExtra(boolean flag, int firstInt, int secondInt, int thirdInt) {
            this.flag = flag;
            this.firstInt = firstInt;
            this.thirdInt = thirdInt;
            this.secondInt = secondInt;
        }

        public RechargeExtra(String data) {
            this.extraData = data;
        }
    }
}
