/*
 * Drives the dialogs that follow a recharge: a pay dialog with query and record buttons, a loading
 * dialog while an order-status request runs, and an arrival dialog that shows credited coins,
 * bonus coins, lottery counts and one of two button sets. queryRechargeResult links them. The pay
 * dialog's query button calls it, a status of 3 opens the arrival dialog, and any other outcome
 * shows a slow-network or no-network tip. The arrival dialog's button set depends on
 * rechargeState, so queryRechargeState should complete before the dialog is shown. Showing the
 * dialog sets hasRecharge to 1, so the activity variant appears only once per fetched state. Both
 * dialogs are built once and reused: listeners are attached on first build, and text and
 * visibility are rebound on every show. onDestroy dismisses all dialogs and the popup.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.base.PageRouter;
import com.zaltatro.fanxing.allinone.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.PrefsUtil;
import com.zaltatro.fanxing.allinone.common.widget.popup.BubblePopup;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeOptionsEntity;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeResultEntity;
import com.zaltatro.fanxing.recharge.event.RechargeStateEvent;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeGiftHelper;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeOrderApi;
import com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog;
import com.zaltatro.fanxing.coin.CoinManager;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StyleResources;

public class RechargeResultDelegate extends BaseDelegate {
    /**
     * Arrival dialog, built on the first showRechargeArriveDialog call with a non-null entity and
     * reused after that.
     */
    private Dialog rechargeDialog;
    private Dialog coinDialog;
    /**
     * The lottery tip view inside rechargeDialog. It is the bubble's anchor, and its visibility
     * decides whether showShakeTip does anything.
     */
    private View shakeTipView;
    private BubblePopup shakeTipPopup;
    /**
     * Set through setSource. Values 1 and 2 choose the statistics parameter in reportSourceEvent,
     * and 1 also makes the bind button close the arrival dialog. Other values do neither.
     */
    private int source;
    /**
     * Last non-null event delivered to queryRechargeState. It stays null until that callback runs.
     */
    private RechargeStateEvent rechargeState;
    private Dialog loadingDialog;
    private DismissCallback dismissCallback;
    /**
     * Reset to 0 on every show. The close button sets 2, which is reported as "2". Any other
     * dismissal that is not 1, such as a touch outside or the ok button, is reported as "1".
     */
    private int dismissReason; //弹窗关闭原因，为1时不上报关闭统计
    private boolean isFromRoom;
    /**
     * Sent as the "para" value with every APM query result.
     */
    private int selectedIndex;
    private LoadingDialog slowNetworkTip;
    /**
     * Hold the latest arguments of showCoinDialog. The query listener is created only once, so it
     * reads these fields rather than the parameters from the first call.
     */
    private RechargeOptionsEntity coinOptions;
    private String coinOrderId;

    /**
     * isFromRoom chooses the source parameter for most statistics events reported here.
     */
    public RechargeResultDelegate(Activity activity, boolean isFromRoom) {
        super(activity);
        this.isFromRoom = isFromRoom;
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 查询充值活动状态
     */
    public void queryRechargeState() {
        // Asynchronous fetch. A null event or a failure leaves the earlier rechargeState
        // unchanged.
        RechargeGiftHelper.queryGiftBagState(getActivity(), getActivity().getClass(), GlobalUser.getUserId(), new RechargeGiftHelper.GiftBagCallback() {
            @Override
            public void onGiftState(RechargeStateEvent event) {
                if (event != null) {
                    rechargeState = event;
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Adds the num of the "littleLottery" and "lottery" presents, with a missing present counting
     * as 0. For example, 0 and 2 give 2, so the result is true; a null entity gives false.
     */
    private boolean hasLotteryPresent(RechargeOptionsEntity entity) {
        if (entity != null) {
            int totalLotTimes = 0;
            RechargeOptionsEntity.RechargeOptionsPresentEntity part1 = entity.getPresent("littleLottery");
            RechargeOptionsEntity.RechargeOptionsPresentEntity part2 = entity.getPresent("lottery");
            if (part1 != null) {
                totalLotTimes += part1.num;
            }
            if (part2 != null) {
                totalLotTimes += part2.num;
            }

            if (totalLotTimes > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 到账提示弹窗
     */
    public void showRechargeArriveDialog(RechargeOptionsEntity entity) {
        hasLotteryPresent(entity);
        // Does nothing if the host is no longer valid or the entity is null.
        if (!isHostInvalid() && entity != null) {
            // Listeners are attached only here, so they outlive any single call and must read
            // fields instead of the entity.
            if (rechargeDialog == null) {
                rechargeDialog = new Dialog(getContext(), StyleResources.recharge_dialog_theme);
                rechargeDialog.setContentView(LayoutResources.recharge_arrive_dialog);
                rechargeDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = rechargeDialog.getWindow().getAttributes();
                // Fixed width of 275dp converted to pixels; the height wraps the content.
                lp.width = DensityUtils.dip2px(getContext(), 275.0F);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rechargeDialog.getWindow().setAttributes(lp);
                rechargeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Clears the previous dismissal's reason so it does not carry into this
                        // one.
                        dismissReason = 0;
                        shakeTipIfNeeded();
                    }
                });

                rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissReason != 1) {
                            StatisticsReporter.onEventWithValue(getContext(), StatisticsEvents.ARRIVE_DIALOG_CLOSE.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom),
                                    dismissReason == 2 ? "2" : "1");
                        }
                        // The callback runs on every dismissal, whatever the reason, after the
                        // statistic.
                        if (dismissCallback != null) {
                            dismissCallback.onDismissed();
                        }

                    }
                });

                rechargeDialog.findViewById(IdResources.recharge_arrive_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissReason = 2;
                        rechargeDialog.dismiss();
                    }
                });

                rechargeDialog.findViewById(IdResources.recharge_arrive_activity_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.onEvent(getContext(), StatisticsEvents.ARRIVE_DIALOG_ACTIVITY_CLICK.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom));
                        // The URL opens only when the cached state has a non-empty one, but the
                        // dialog closes either way. dismissReason stays 0, so the close is
                        // reported as "1".
                        if (rechargeState != null && !TextUtils.isEmpty(rechargeState.activityUrl)) {
                            PageRouter.openUrl(getContext(), rechargeState.activityUrl);
                        }
                        rechargeDialog.dismiss();
                    }
                });
                rechargeDialog.findViewById(IdResources.recharge_arrive_confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reason 1 stops the close statistic for the confirm button.
                        dismissReason = 1;
                        rechargeDialog.dismiss();
                    }
                });
                rechargeDialog.findViewById(IdResources.recharge_arrive_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves dismissReason at 0, so this close is reported with value "1".
                        rechargeDialog.dismiss();
                    }
                });
                rechargeDialog.findViewById(IdResources.recharge_arrive_bind_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), SetOrBindPhoneActivity.class);
                            intent.putExtra("is_jump_once", true);// true此页面跳一次
                            intent.putExtra("is_from", "is_from_unsafe_account_dialog");
                            getActivity().startActivity(intent);
                        }
                        // Only with source 1 does the dialog close when the bind screen opens;
                        // otherwise it stays open behind that screen.
                        if (source == 1) {
                            rechargeDialog.dismiss();
                        }
                    }
                });
                // Same view that is later read as shakeTipTv. A click always tries the bubble,
                // even after it was shown automatically.
                shakeTipView = rechargeDialog.findViewById(IdResources.recharge_arrive_lottery_tip);
                shakeTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.onEvent(getContext(), StatisticsEvents.ARRIVE_DIALOG_LOTTERY_CLICK.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom));
                        showShakeTip();
                    }
                });
            }
            ((TextView) rechargeDialog.findViewById(IdResources.recharge_arrive_coins)).setText(entity.coins + "星币");
            TextView coinTv = (TextView) rechargeDialog.findViewById(IdResources.recharge_arrive_present_tip);
            RechargeOptionsEntity.RechargeOptionsPresentEntity presentEntity = entity.getPresent("coin");
            // The bonus line shows only for a positive count. For example, num 50 puts 50 into the
            // %s of the format.
            if (presentEntity != null && presentEntity.num > 0) {
                coinTv.setText(String.format("赠送的%s星币在3~5分钟内到账", presentEntity.num));
                coinTv.setVisibility(View.VISIBLE);
            } else {
                coinTv.setVisibility(View.GONE);
            }
            TextView shakeTipTv = (TextView) rechargeDialog.findViewById(IdResources.recharge_arrive_lottery_tip);
            RechargeOptionsEntity.RechargeOptionsPresentEntity littleLot = entity.getPresent("littleLottery");
            RechargeOptionsEntity.RechargeOptionsPresentEntity bigLot = entity.getPresent("lottery");
            // The big lottery takes priority. With lottery 1 and littleLottery 3, only the big
            // count of 1 is shown.
            if (bigLot != null && bigLot.num > 0) {
                shakeTipTv.setVisibility(View.VISIBLE);
                shakeTipTv.setText(String.format("获得大优惠%s次", bigLot.num));
            } else if (littleLot != null && littleLot.num > 0) {
                shakeTipTv.setVisibility(View.VISIBLE);
                shakeTipTv.setText(String.format("获得小优惠%s次", littleLot.num));
            } else {
                shakeTipTv.setVisibility(View.GONE);
            }

            boolean isRechargeActivity = false;
            View rechargeActBtn = rechargeDialog.findViewById(IdResources.recharge_arrive_activity_btn);
            View sureBtn = rechargeDialog.findViewById(IdResources.recharge_arrive_normal_layout);
            View rechargeConfirm = rechargeDialog.findViewById(IdResources.recharge_arrive_bind_tip);

            // The activity variant needs all three: a cached state, hasRecharge equal to 0, and a
            // non-empty activityUrl. It hides the normal layout and the bind tip.
            if (rechargeState != null && rechargeState.hasRecharge == 0 && !TextUtils.isEmpty(rechargeState.activityUrl)) {
                isRechargeActivity = true;
                rechargeActBtn.setVisibility(View.VISIBLE);
                sureBtn.setVisibility(View.GONE);
                rechargeConfirm.setVisibility(View.GONE);
            } else {
                isRechargeActivity = false;
                rechargeActBtn.setVisibility(View.GONE);
                sureBtn.setVisibility(View.VISIBLE);
                View payButton = rechargeDialog.findViewById(IdResources.recharge_arrive_confirm_btn);
                View bindButton = rechargeDialog.findViewById(IdResources.recharge_arrive_bind_layout);
                // Phone binding is checked only when config enables it. A bound user gets the
                // confirm button; an unbound user gets the bind layout and its tip.
                boolean bindPhoneEnable = ConfigManager.isBindPhoneEnabled();
                if (bindPhoneEnable) {
                    boolean bindPhone = GlobalUser.isPhoneBound();
                    if (bindPhone) {
                        FxLog.debug("recharge_bind", "RechargeResultDelegate: showRechargeArriveDialog: 已绑定手机");
                        payButton.setVisibility(View.VISIBLE);
                        bindButton.setVisibility(View.GONE);
                        rechargeConfirm.setVisibility(View.GONE);
                    } else {
                        FxLog.debug("recharge_bind", "RechargeResultDelegate: showRechargeArriveDialog: 未绑定手机");
                        payButton.setVisibility(View.GONE);
                        bindButton.setVisibility(View.VISIBLE);
                        rechargeConfirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    payButton.setVisibility(View.VISIBLE);
                    bindButton.setVisibility(View.GONE);
                    rechargeConfirm.setVisibility(View.GONE);
                }
            }
            // Marks the state as recharged, so later shows with the same state use the normal
            // variant.
            if (rechargeState != null) {
                rechargeState.hasRecharge = 1;
            }
            // Showing fires onShow, which may open the shake bubble.
            rechargeDialog.show();
            // Value "1" means the activity variant was shown and "2" the normal one.
            StatisticsReporter.onEventWithValue(getActivity(), StatisticsEvents.ARRIVE_DIALOG_SHOW.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom), isRechargeActivity ? "1" : "2");
        }
    }

    /**
     * 首次到账才需显示摇一摇充值气泡
     */
    private void shakeTipIfNeeded() {
        // The preference defaults to 0 and showShakeTip writes 1. The automatic bubble therefore
        // appears only until the flag is stored.
        int tipShown = (int) PrefsUtil.get(getContext(), "is_arrive_shake_pop_showed", 0);
        if (tipShown == 0) {
            showShakeTip();
        }
    }

    private void showShakeTip() {
        // Needs a visible tip, meaning a lottery count was shown. The flag is stored before the
        // popup opens.
        if (shakeTipView != null && shakeTipView.getVisibility() != View.GONE) {
            PrefsUtil.put(getContext(), "is_arrive_shake_pop_showed", 1);
            if (shakeTipPopup == null) {
                shakeTipPopup = BubblePopup.create()
                        .setContentView(getActivity(), LayoutResources.recharge_lottery_tip_popup)
                        .setOutsideTouchable(true)
                        .build();
            }
            // The 58dp horizontal offset is converted to pixels; the other placement arguments are
            // passed as literals.
            int xOffset = DensityUtils.dip2px(getContext(), 58.0F);
            shakeTipPopup.showAtAnchor(shakeTipView, 1, 4, xOffset, 0);
        }
    }


    /**
     * Does nothing if the host is invalid or the options are null. Otherwise it stores the
     * arguments for the query listener, then shows the dialog.
     */
    public void showCoinDialog(final RechargeOptionsEntity rechargeOptions, final String orderId, final int selectedIndex) {
        if (!isHostInvalid() && rechargeOptions != null) {
            this.selectedIndex = selectedIndex;
            coinOptions = rechargeOptions;
            coinOrderId = orderId;
            if (coinDialog == null) {
                coinDialog = new Dialog(getContext(), StyleResources.recharge_dialog_theme);
                coinDialog.setContentView(LayoutResources.recharge_pay_dialog);
                coinDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = coinDialog.getWindow().getAttributes();
                lp.width = DensityUtils.dip2px(getContext(), 275.0F);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                coinDialog.getWindow().setAttributes(lp);
                // Every dismissal of the pay dialog refreshes the coin balance, whichever button
                // caused it.
                coinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CoinManager.getInstance().refreshCoins();
                    }
                });
                coinDialog.findViewById(IdResources.recharge_pay_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coinDialog.dismiss();
                    }
                });
                coinDialog.findViewById(IdResources.recharge_pay_query_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the status query with the stored order, reports by source, then
                        // closes the pay dialog, which also refreshes coins.
                        queryRechargeResult(coinOptions, coinOrderId);
                        reportSourceEvent();
                        coinDialog.dismiss();
                    }
                });
                coinDialog.findViewById(IdResources.recharge_pay_record_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.openRechargeRecord(getContext());
                        coinDialog.dismiss();
                        StatisticsReporter.onEvent(getContext(), StatisticsEvents.PAY_DIALOG_RECORD_CLICK.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom));
                    }
                });
            }
            View submitBtn = coinDialog.findViewById(IdResources.recharge_pay_query_btn);
            // With a null or empty order id there is nothing to query, so the query button is
            // hidden.
            if (TextUtils.isEmpty(orderId)) {
                submitBtn.setVisibility(View.GONE);
            } else {
                submitBtn.setVisibility(View.VISIBLE);
            }
            coinDialog.show();

            StatisticsReporter.onEvent(getContext(), StatisticsEvents.PAY_DIALOG_SHOW.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom));
        }
    }

    private void reportSourceEvent() {
        // Source 1 reports with the room parameter and 2 without it. Any other source reports
        // nothing.
        if (source == 1) {
            StatisticsReporter.onEvent(getActivity(), StatisticsEvents.PAY_DIALOG_QUERY_CLICK.getKey(), RechargeStatsHelper.getSourceParam(true));
        } else if (source == 2) {
            StatisticsReporter.onEvent(getActivity(), StatisticsEvents.PAY_DIALOG_QUERY_CLICK.getKey(), RechargeStatsHelper.getSourceParam(false));
        }
    }


    /**
     * 查询支付状态
     */
    public void queryRechargeResult(final RechargeOptionsEntity rechargeOptions, final String orderId) {

        // The cast of mActivity throws if the activity is not an AbsFrameworkActivity. The
        // exception is swallowed and the field keeps its earlier value, which may be null.
        try {
            slowNetworkTip = LoadingDialogBuilder.create().setDuration(-1L).setStyle(435411445).setActivity((AbsFrameworkActivity) mActivity).build();
        } catch (Exception e) {
            // 提示创建失败时不显示提示
        }
        // The blocking loading dialog is shown before the request goes out and is closed in each
        // callback.
        showLoading();
        RechargeOrderApi.queryOrderStatus(orderId, new ResponseCallback<RechargeResultEntity>() {
            @Override
            public void onSuccess(RechargeResultEntity result) {
                // If the host has gone, the callback returns without touching any dialog or
                // statistic.
                if (isHostInvalid()) {
                    return;
                }
                dismissLoading();
                // Only status 3 counts as credited. A null result or any other status takes the
                // not-yet-credited branch.
                if (result != null && result.status == 3) {
                    if (slowNetworkTip != null) {
                        slowNetworkTip.dismissTip();
                    }
                    // Shows the arrival dialog with the options passed to this call, not with
                    // coinOptions.
                    showRechargeArriveDialog(rechargeOptions);
                    StatisticsReporter.onEventWithValue(getContext(), StatisticsEvents.PAY_RESULT_QUERY.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom), "1");
                    ApmDataEnum.RECHARGE_QUERY_RESULT.setSuccess(true);
                    ApmDataEnum.RECHARGE_QUERY_RESULT.addParam("para", String.valueOf(selectedIndex));
                    ApmDataEnum.RECHARGE_QUERY_RESULT.end();
                } else {
                    if (slowNetworkTip != null) {
                        slowNetworkTip.showTip("网络缓慢，请稍后查看充值记录");
                    }
                    StatisticsReporter.onEventWithValue(getContext(), StatisticsEvents.PAY_RESULT_QUERY.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom), "0");
                    // Not-credited results are reported as failures with fixed error codes and a
                    // count of 1.
                    ApmDataEnum.RECHARGE_QUERY_RESULT.reportFail("para", String.valueOf(selectedIndex), "E5", "01", 1);
                }
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                if (isHostInvalid()) {
                    return;
                }
                dismissLoading();
                if (slowNetworkTip != null) {
                    slowNetworkTip.showTip("网络缓慢，请稍后查看充值记录");
                }
                StatisticsReporter.onEventWithValue(getContext(), StatisticsEvents.PAY_RESULT_QUERY.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom), "0");
                // A null errorCode is reported as 0.
                ApmDataEnum.RECHARGE_QUERY_RESULT.reportFail("para", String.valueOf(selectedIndex), getErrorType(), "01", errorCode == null ? 0 : errorCode);
            }

            @Override
            public void onNetworkError() {
                if (isHostInvalid()) {
                    return;
                }
                dismissLoading();
                if (slowNetworkTip != null) {
                    // Marks the tip as a no-network case before showing the no-network text.
                    slowNetworkTip.markNoNetwork();
                    slowNetworkTip.showTip("似乎没有网络哦");
                }
                StatisticsReporter.onEventWithValue(getContext(), StatisticsEvents.PAY_RESULT_QUERY.getKey(), RechargeStatsHelper.getSourceParam(isFromRoom), "0");
                // Network errors always report the fixed code 600001.
                ApmDataEnum.RECHARGE_QUERY_RESULT.reportFail("para", String.valueOf(selectedIndex), getErrorType(), "01", 600001);
            }
        });
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Built once and made non-cancelable both by the builder and directly, so the user cannot
     * close it while the query runs. It is shown only if not already showing.
     */
    private void showLoading() {
        if (isHostInvalid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogBuilder(getContext(), 435411445).setCancelable(false).setMessage("正在查询支付状态，请稍候...").setShowLoading(true).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            // The extra loading settings apply only when the builder returned a RedLoadingDialog.
            if (loadingDialog instanceof RedLoadingDialog) {
                ((RedLoadingDialog) loadingDialog).getLoadingView().setTimeSpec(5);
                ((RedLoadingDialog) loadingDialog).setLoadingStyle(435411445);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes each dialog and the bubble that is currently showing, so none outlives the destroyed
     * host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.dismiss();
        }
        if (shakeTipPopup != null && shakeTipPopup.isPopupShowing()) {
            shakeTipPopup.dismissPopup();
        }
        dismissLoading();
    }

    /**
     * Does nothing when the host is invalid. dismissReason is left at 0 from the show, so this
     * close is reported with value "1" and the callback still runs.
     */
    public void dismissRechargeArriveDialog() {
        if (isHostInvalid()) {
            return;
        }
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    /**
     * Called from the arrival dialog's dismiss listener on every dismissal.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
