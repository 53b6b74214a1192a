/*
 * Shows a numeric keypad for a custom recharge amount and passes a confirmed amount to a
 * CoinSelectListener after reporting it to statistics. The keypad, its callback and its validator
 * are created once, on the first showInputDialog call, and reused after that. Destroying the host
 * closes the keypad if it is showing.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.BaseActivityDelegate;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing.recharge.activity.dialog.RechargeKeypad;

import java.math.BigInteger;

public class RechargeAmountController extends BaseActivityDelegate {
    private RechargeKeypad inputDialog;
    private CoinSelectListener listener;
    private boolean isVipRecharge;

    /**
     * 初始化
     */
    public RechargeAmountController(Activity activity, boolean isVipRecharge, CoinSelectListener listener) {
        super(activity);
        this.isVipRecharge = isVipRecharge;
        this.listener = listener;
    }

    public void showInputDialog(int posX, int posY) {
        if (inputDialog == null) {
            inputDialog = new RechargeKeypad(getActivity());
            inputDialog.setCallback(new RechargeKeypad.RechargeCallback() {
                @Override
                public void onRecharge(int coin) {
                    // Each confirmation resets the keypad first, then reports the coin as a string
                    // and notifies the listener.
                    inputDialog.reset();
                    StatisticsReporter.onEvent(getActivity(), StatisticsEvent.RECHARGE_CUSTOM_AMOUNT_CONFIRM.getEventId(), RechargeStatsHelper.getSourceKey(isVipRecharge), String.valueOf(coin));
                    if (listener != null) {
                        listener.onCoinSelected(coin);
                    }
                }

                @Override
                public void onDismissed() {

                }
            });
            inputDialog.setValidator(new RechargeKeypad.InputValidator() {
                @Override
                public boolean validate(String currentText, String text) {
                    // Only text is checked. It is parsed as a base-10 BigInteger, so any digit
                    // count compares without overflow, but non-digit text makes the constructor
                    // throw. Empty text and values of 0 or below are rejected silently, and values
                    // above 999999 are rejected with a toast. Example: "1000000" shows the toast,
                    // while "999999" passes.
                    if (!TextUtils.isEmpty(text)) {
                        BigInteger val = new BigInteger(text, 10);
                        if (val.compareTo(BigInteger.valueOf(0L)) <= 0) {
                            return false;
                        } else if (val.compareTo(BigInteger.valueOf(999999L)) > 0) {
                            ToastUtils.showToast(mActivity, "土豪，一次最多输入999999哦");
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        inputDialog.show(posX, posY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the keypad along with the host, so its window does not outlive the activity.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * 星币选择
     */
    public interface CoinSelectListener {
        void onCoinSelected(int amount);
    }
}
