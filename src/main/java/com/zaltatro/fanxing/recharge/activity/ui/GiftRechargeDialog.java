/*
 * Runs the steps after a recharge through three dialogs, each built once and then reused: a pay
 * status dialog, a status-query dialog the user cannot close, and a gift dialog that offers to
 * send the gift. Pressing finished in the pay dialog sets paying, shows the query dialog and asks
 * RechargeOrderApi for the order status. A completed status opens the gift dialog, whose send
 * button posts a SendGiftAfterRechargeEvent carrying the gift id. The paying flag decides which
 * dialog calls RechargeCallback.onDialogDismiss, so a pay-then-query sequence reports its
 * dismissal once. Statistics and APM results are recorded at each step, and onDestroy closes any
 * dialog still open.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.fanxing.coin.CoinManager;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.base.BaseActivity;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeResultEntity;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeOrderApi;
import com.zaltatro.fanxing.allinone.sdk.recharge.event.SendGiftAfterRechargeEvent;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StyleResources;

public class GiftRechargeDialog extends com.zaltatro.fanxing.allinone.common.base.BaseDelegate {
    private final int giftPrice;
    private final String giftName;
    private final int giftId;
    /**
     * Built on the first showPayDialog call and reused afterwards, so its listeners stay bound to
     * that call's arguments.
     */
    private Dialog payDialog;
    /**
     * Built on the first showGiftDialog call; later calls only show it again.
     */
    private Dialog giftDialog;
    private String giftImageUrl;
    /**
     * Set by the finished button and cleared when the query dialog closes. It decides whether
     * the pay dialog or the query dialog reports the dismissal.
     */
    private boolean paying = false;
    private RechargeCallback callback;
    /**
     * Saved by showPayDialog so that the APM reports in the query callbacks can carry it as
     * "para".
     */
    private int apmParam;
    private Dialog queryDialog;
    /**
     * Rebuilt on each query; if building throws, the value from an earlier query stays, or null on
     * the first.
     */
    private LoadingDialog loadingHelper;
    private boolean isRoomSource = false;

    public GiftRechargeDialog(Activity activity, int giftId, int giftPrice, String giftName, String giftImageUrl) {
        super(activity);
        this.giftPrice = giftPrice;
        this.giftName = giftName;
        this.giftImageUrl = giftImageUrl;
        this.giftId = giftId;
    }

    /**
     * The dialog's views, text and image are set only when it is first built, so the gift shown is
     * always the one passed to the constructor.
     */
    public void showGiftDialog(final long coins) {
        CoinManager.getInstance().refreshCoin();
        if (isHostInvalid()) return;
        if (giftDialog == null) {
            giftDialog = new Dialog(getContext(), StyleResources.common_dialog);
            giftDialog.setContentView(LayoutResources.gift_recharge_dialog);
            giftDialog.setCanceledOnTouchOutside(true);
            // The width is 260 dp converted to pixels for this screen, and a height of -2 is
            // WRAP_CONTENT.
            WindowManager.LayoutParams lp = giftDialog.getWindow().getAttributes();
            lp.width = DensityUtils.dip2px(getContext(), 260.0F);
            lp.height = -2;
            giftDialog.getWindow().setAttributes(lp);
            giftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDialogShow();
                        // This statistic is recorded only when a callback is set, because it
                        // shares the null check.
                        StatisticsReporter.onEvent(getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.SEND_GIFT_DIALOG_SHOW.getKey());
                    }
                }
            });
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDialogDismiss();
                    }
                }
            });
            ImageView giftImg = (ImageView) giftDialog.findViewById(IdResources.gift_image);
            TextView giftNameTv = (TextView) giftDialog.findViewById(IdResources.gift_name);
            TextView giftPriceTv = (TextView) giftDialog.findViewById(IdResources.gift_price);
            TextView sendGiftTv = (TextView) giftDialog.findViewById(IdResources.send_gift);
            // A gift priced 100 shows "100星币" in the price view and the same number inside the
            // send button text.
            giftNameTv.setText(String.format("%s×1", NumberFormatUtils2.formatString(giftName)));
            giftPriceTv.setText(String.format("%d星币", giftPrice));
            // A template URL containing {size} gets 64 in its place. The field is overwritten, and
            // because this block runs only once the replacement happens once.
            if (this.giftImageUrl != null && this.giftImageUrl.contains("{size}")) {
                this.giftImageUrl = this.giftImageUrl.replace("{size}", String.valueOf(64));
            }
            if (this.giftImageUrl != null) {
                ImageLoader.with(getActivity())
                        .load(giftImageUrl)
                        .into(giftImg);
            }
            sendGiftTv.setText(String.format("送出锦鲤 (%d星币)", giftPrice));
            sendGiftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gift dialog closes before the event is posted, so its dismiss listener
                    // reports onDialogDismiss before any gift is sent.
                    giftDialog.dismiss();
                    postSendGiftEvent();
                }
            });
        }
        Window window = giftDialog.getWindow();
        window.setWindowAnimations(StyleResources.dialog_anim);
        window.setGravity(Gravity.CENTER);
        giftDialog.show();
        StatisticsReporter.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.RECHARGE_SUCCESS_DIALOG_SHOW.getKey(), RechargeStatsHelper.getSource(isRoomSource), "2");
    }

    private void postSendGiftEvent() {
        EventBus2.getDefault().post(new SendGiftAfterRechargeEvent(giftId));
    }

    /**
     * The click listeners are created only on the first call, so they capture the orderId and
     * coins from that call; later calls update only apmParam and the finished button's visibility.
     */
    public void showPayDialog(final String orderId, int apmParam, final long coins) {
        if (isHostInvalid()) return;
        this.apmParam = apmParam;
        if (payDialog == null) {
            payDialog = new Dialog(getContext(), StyleResources.common_dialog);
            payDialog.setContentView(LayoutResources.pay_status_dialog);
            payDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = payDialog.getWindow().getAttributes();
            lp.width = DensityUtils.dip2px(getContext(), 275.0F);
            lp.height = -2;
            payDialog.getWindow().setAttributes(lp);
            payDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDialogShow();
                    }
                }
            });
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Coins are refreshed on every dismissal, whichever button closed the dialog.
                    CoinManager.getInstance().refreshCoin();
                    // while a status query runs, the query dialog reports the dismissal instead
                    if (!paying && callback != null) {
                        callback.onDialogDismiss();
                    }
                }
            });
            payDialog.findViewById(IdResources.pay_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payDialog.dismiss();
                        }
                    });
            payDialog.findViewById(IdResources.pay_finished)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // paying must be true before payDialog.dismiss() so the dismiss
                            // listener skips onDialogDismiss. Calling queryPayStatus first puts
                            // the query dialog on screen before the pay dialog closes.
                            paying = true;
                            queryPayStatus(orderId, coins);
                            reportPayEvent();
                            payDialog.dismiss();
                        }
                    });
            payDialog.findViewById(IdResources.pay_problem)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payDialog.dismiss();
                            com.zaltatro.fanxing.allinone.common.base.Navigator.openPayHelp(getContext());
                            StatisticsReporter.onEvent(getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_DIALOG_HELP_CLICK.getKey(), RechargeStatsHelper.getSource(isRoomSource));
                        }
                    });
        }
        View payButton = payDialog.findViewById(IdResources.pay_finished);
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the finished
        // button is hidden so no status query can start from it.
        if (TextUtils.isEmpty(orderId)) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
        payDialog.show();
        StatisticsReporter.onEvent(getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_DIALOG_SHOW.getKey(), RechargeStatsHelper.getSource(isRoomSource));
    }

    private void reportPayEvent() {
        StatisticsReporter.onEvent(getActivity(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_DIALOG_PAID_CLICK.getKey(), RechargeStatsHelper.getSource(false));
    }

    private void dismissQueryDialog() {
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only through dismissQueryDialog,
     * called from the request callbacks and onDestroy.
     */
    private void showQueryDialog() {
        if (isHostInvalid()) {
            return;
        }
        if (queryDialog == null) {
            queryDialog = new DialogBuilder(getActivity(), 435411445)
                    .setCancelable(false)
                    .setMessage("正在查询支付状态，请稍候...")
                    .setShowProgress(true)
                    .create();
            queryDialog.setCanceledOnTouchOutside(false);
            queryDialog.setCancelable(false);
            // The loading view timing and business id are set only when the builder returns a
            // RedLoadingDialog; any other Dialog type is used as it is.
            if (queryDialog instanceof com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) {
                ((com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) queryDialog).getLoadingView().setTimeSpec(5);
                ((com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) queryDialog).setBusinessId(435411445);
            }
            queryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When the query succeeds, paying is already false, so nothing is reported
                    // here and the gift dialog reports the dismissal later. When it fails, paying
                    // is still true, so the dismissal is reported here. Either way paying ends
                    // false.
                    if (paying && callback != null) {
                        callback.onDialogDismiss();
                    }
                    paying = false;
                }
            });
        }
        // The check keeps show() from being called a second time when a new query starts while the
        // dialog is still up.
        if (!queryDialog.isShowing()) {
            queryDialog.show();
        }
    }

    private void queryPayStatus(String orderId, long coins) {
        try {
            // LoadingDialogBuilder is given the host cast to BaseActivity, so a host of any other
            // type makes the cast throw and the catch below absorbs it.
            loadingHelper = LoadingDialogBuilder.newBuilder()
                    .setId(435411445)
                    .setActivity((BaseActivity) getActivity())
                    .build();
        } catch (Exception e) {
            // the host may not be a BaseActivity; the query runs without the helper then
        }
        showQueryDialog();
        RechargeOrderApi.queryOrderStatus(orderId, new com.zaltatro.fanxing.allinone.network.callback.RequestCallback<RechargeResultEntity>() {
            @Override
            public void onSuccess(RechargeResultEntity entity) {
                // Each callback returns here before touching any dialog when the host is no longer
                // valid.
                if (GiftRechargeDialog.this.isHostInvalid()) {
                    return;
                }
                // status 3 marks a completed payment
                boolean success = entity != null && entity.status == 3;
                if (success) {
                    // This must come before dismissQueryDialog, whose listener reads paying to
                    // decide whether to report a dismissal.
                    paying = false;
                }
                dismissQueryDialog();
                // A response with any other status, or a null entity, is handled like a failed
                // request: the same message is shown and a failure is reported with code "E5" and
                // a count of 1.
                if (!success) {
                    if (loadingHelper != null) {
                        loadingHelper.showFail("网络缓慢，请稍后查看充值记录");
                    }
                    StatisticsReporter.onEvent(GiftRechargeDialog.this.getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_STATUS_QUERY_RESULT.getKey(), RechargeStatsHelper.getSource(isRoomSource), "0");
                    ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.reportFailure("para", String.valueOf(apmParam), "E5", "01", 1);
                } else {
                    if (loadingHelper != null) {
                        loadingHelper.showSuccess();
                    }
                    // coins is passed through to showGiftDialog, which refreshes the coin balance
                    // before it shows the dialog.
                    showGiftDialog(coins);
                    StatisticsReporter.onEvent(GiftRechargeDialog.this.getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_STATUS_QUERY_RESULT.getKey(), RechargeStatsHelper.getSource(isRoomSource), "1");
                    ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.setIsSuccess(true);
                    ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.addParam("para", String.valueOf(apmParam));
                    ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.end();
                }
            }

            @Override
            public void onFail(Integer errorType, String errorMsg) {
                if (GiftRechargeDialog.this.isHostInvalid()) {
                    return;
                }
                dismissQueryDialog();
                if (loadingHelper != null) {
                    loadingHelper.showFail("网络缓慢，请稍后查看充值记录");
                }
                StatisticsReporter.onEvent(GiftRechargeDialog.this.getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_STATUS_QUERY_RESULT.getKey(), RechargeStatsHelper.getSource(isRoomSource), "0");
                // A null errorType is reported as 0.
                ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.reportFailure("para", String.valueOf(apmParam), getErrorType(), "01", errorType == null ? 0 : errorType.intValue());
            }

            @Override
            public void onNetworkError() {
                if (GiftRechargeDialog.this.isHostInvalid()) {
                    return;
                }
                dismissQueryDialog();
                if (loadingHelper != null) {
                    // The no-network state is set before showFail so the failure appears with that
                    // state.
                    loadingHelper.setNoNetwork();
                    loadingHelper.showFail("似乎没有网络哦");
                }
                StatisticsReporter.onEvent(GiftRechargeDialog.this.getContext(), com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent.PAY_STATUS_QUERY_RESULT.getKey(), RechargeStatsHelper.getSource(isRoomSource), "0");
                ApmDataEnum.RECHARGE_QUERY_PAY_STATUS.reportFailure("para", String.valueOf(apmParam), getErrorType(), "01", 600001);
            }
        });
    }


    /**
     * A dialog still showing when its activity is destroyed leaks its window, so the gift, pay and
     * query dialogs are closed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        // Closing the query dialog here runs its dismiss listener, so a query still in progress
        // reports onDialogDismiss and paying is reset.
        dismissQueryDialog();
    }

    /**
     * Until a callback is set, every listener skips its callback call because each one checks for
     * null.
     */
    public void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    /**
     * onDialogShow comes from both the gift and pay dialogs when they appear. onDialogDismiss
     * comes from the gift dialog, from the pay dialog when no query is pending, and from the query
     * dialog while paying is true.
     */
    public interface RechargeCallback {
        void onDialogShow();

        void onDialogDismiss();
    }
}
