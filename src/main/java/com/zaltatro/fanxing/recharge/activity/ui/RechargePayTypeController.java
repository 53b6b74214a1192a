/*
 * Fetches pay type configs with GetPayTypeConfigProtocol and shows a PayTypeDialog for a recharge
 * entity. loadPayTypes fetches the configs ahead of time and loadAndShowPayDialog fetches them on
 * demand. Each fetch runs behind a loading dialog, which is cancelled when the result arrives
 * unless the host is no longer valid. The first showPayDialog call that finds configs creates the
 * dialog, which is then kept and rebound for later entities.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.app.Dialog;

import com.zaltatro.fanxing.allinone.common.base.BaseActivityDelegate;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing.recharge.activity.entity.RechargeChannelDialogParamEntity;
import com.zaltatro.fanxing.recharge.protocol.GetPayTypeConfigProtocol;

import java.util.List;

public class RechargePayTypeController extends BaseActivityDelegate {
    private List<GetPayTypeConfigProtocol.PayTypeDetail> payTypes;
    private PayTypeDialog payDialog;
    private int loadingDialogStyle;
    private boolean isDirectType = true;
    private boolean isGiftFlow;

    /**
     * 初始化
     */
    public RechargePayTypeController(Activity activity, boolean isDirectType, boolean isGiftFlow) {
        super(activity);
        this.isDirectType = isDirectType;
        this.isGiftFlow = isGiftFlow;
        // Picks one of two loading dialog style values by isDirectType.
        if (isDirectType) {
            loadingDialogStyle = 736372085;
        } else {
            loadingDialogStyle = 573758656;
        }
    }

    /**
     * 预取支付方式，便于后续弹出充值弹框时能迅速显示
     */
    public void loadPayTypes() {
        final Dialog dialog = new com.zaltatro.fanxing.allinone.common.utils.DialogBuilder(getHostContext(), loadingDialogStyle).setMessage("正在获取支付方式").setCancelable(true).setCanceledOnTouchOutside(false).setShowLoading(true).setDimBehind(true)
                .build();
        new GetPayTypeConfigProtocol(mActivity).request(new GetPayTypeConfigProtocol.PayTypeCallback() {
            @Override
            public void onPayTypesLoaded(List<GetPayTypeConfigProtocol.PayTypeDetail> configs) {
                if (dialog == null || isHostInvalid()) {//宿主已经无效，什么都不用做
                    return;
                }
                // The result is stored even when null and nothing is shown; if it is null, a later
                // showPayDialog fetches again.
                dialog.cancel();
                payTypes = configs;
            }
        });
    }

    /**
     * 获取当前选择的支付方式
     */
    public int getSelectedType() {
        // -1 before any pay dialog has been created.
        if (payDialog == null) {
            return -1;
        }
        return payDialog.getSelectedType();
    }

    /**
     * 显示支付界面
     */
    public void showPayDialog(RechargeChannelDialogParamEntity entity, PayTypeDialog.PayTypeSelectListener listener) {
        if (payTypes == null) {
            // The fetch calls back into showPayDialog once payTypes is set; a null result shows
            // nothing.
            loadAndShowPayDialog(entity, listener);
        } else {
            // Created only once, so later calls keep its original payTypes and listener; only the
            // bound entity changes.
            if (payDialog == null) {
                payDialog = new PayTypeDialog(getHostContext(), payTypes, listener, isDirectType);
            }
            StatisticsReporter.onEvent(getHostContext(), StatisticsEvent.RECHARGE_PAY_DIALOG_SHOW.getEventId(), RechargeStatsHelper.getSourceKey(isDirectType),
                    isDirectType ? "1" : isGiftFlow ? "3" : "2");
            payDialog.bindEntity(entity);
        }
    }

    /**
     * 加载数据并弹出充值方式选择界面
     */
    public void loadAndShowPayDialog(final RechargeChannelDialogParamEntity entity, final PayTypeDialog.PayTypeSelectListener listener) {
        // Unlike the prefetch dialog, this one does not call setCanceledOnTouchOutside(false).
        final Dialog dialog = new com.zaltatro.fanxing.allinone.common.utils.DialogBuilder(getHostContext(), loadingDialogStyle).setMessage("正在获取支付方式").setCancelable(true).setShowLoading(true).setDimBehind(true)
                .build();
        new GetPayTypeConfigProtocol(mActivity).request(new GetPayTypeConfigProtocol.PayTypeCallback() {
            @Override
            public void onPayTypesLoaded(List<GetPayTypeConfigProtocol.PayTypeDetail> configs) {
                if (dialog == null || isHostInvalid()) {//宿主已经无效，什么都不用做
                    return;
                }
                dialog.cancel();
                payTypes = configs;
                // payTypes is now non-null, so showPayDialog takes its showing branch instead of
                // fetching again. Skipping when the dialog is already showing avoids rebinding an
                // open dialog.
                if (configs != null && (payDialog == null || !payDialog.isShowing())) {
                    showPayDialog(entity, listener);
                }
            }
        });
    }


}
