/*
 * Drives an inline amount-entry layer on the recharge screen and reports its events to an
 * AmountInputListener. attachView binds the views and installs a text watcher, a six-character
 * length filter, and click and focus listeners. showInput reveals the layer and opens the soft
 * keyboard, and the confirm button hides the keyboard and submits with true. verifyAndSubmit(true)
 * installs a keyboard observer once; when the keyboard leaves the shown state, it hides the layer,
 * logs the typed amount and submits with false. attachView must run before showInput,
 * clearInputFocus or the observer callback can use the views.
 */
package com.zaltatro.fanxing.recharge.activity.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.widget.keyboard.KeyboardObserver;
import com.zaltatro.fanxing.allinone.common.widget.keyboard.KeyboardStateListener;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastHelper;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing2.res.IdResources;

public class RechargeAmountView extends BaseDelegate implements View.OnClickListener {
    private AmountInputListener inputListener;
    private View containerView;
    private View hintView;
    private EditText amountEdit;
    /**
     * Chooses the source tag sent with the amount-input stats event.
     */
    private boolean fromLiveRoom;
    /**
     * Created on the first verifyAndSubmit(true) and detached in onDestroy.
     */
    private KeyboardObserver popupHelper;

    public RechargeAmountView(Activity a, boolean fromRoom) {
        super(a);
        this.fromLiveRoom = fromRoom;
    }

    @Override
    public void attachView(View parent) {
        this.hintView = parent.findViewById(IdResources.recharge_input_mask);
        this.containerView = parent.findViewById(IdResources.recharge_input_layout);
        this.hintView.setOnClickListener(this);
        parent.findViewById(IdResources.recharge_input_confirm).setOnClickListener(this);
        // Resize mode is combined with always-hidden in setInputMode, so the keyboard opens only
        // through showInput.
        setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        amountEdit = parent.findViewById(IdResources.recharge_input_edit);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                    int start,
                    int before,
                    int count) {
                String text = charSequence.toString();
                if (!TextUtils.isEmpty(text)) {
                    // A leading zero wipes the whole field, so entries such as "0" or "05" end up
                    // empty and an amount can never start with 0.
                    if (text.startsWith("0")) {
                        amountEdit.setText("");
                    }
                }

                // The listener still gets the original change arguments, even when the field was
                // just cleared.
                if (inputListener != null) {
                    inputListener.onTextChanged2(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        amountEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence,
                    int i,
                    int i2,
                    Spanned spanned,
                    int i3,
                    int i4) {
                // Six minus the length that remains after the replaced range is removed; with
                // "12345" and no selection, pasting "789" gives 6-5=1, so only "7" is kept.
                int allowedLength = 6 - (spanned.length() - (i4 - i3));
                // A full field (for example "123456") rejects every new character and shows a
                // toast about the 999999 limit.
                if (allowedLength <= 0) {//不允许继续输入
                    ToastHelper.show(mActivity, "土豪，一次最多输入999999哦");
                    return "";
                } else if (allowedLength >= i2 - i) {//完整接受输入
                    return null;
                } else {//部分接受输入
                    // The accepted part runs from i up to i+allowedLength inside the incoming
                    // text.
                    int endIndex = allowedLength + i;
                    //如果截断处是代理对的高位字符，需要将整个字符都过滤出去
                    if (Character.isHighSurrogate(charSequence.charAt(endIndex - 1))) {
                        // Stepping back over a high surrogate avoids keeping half a character; if
                        // that empties the slice, nothing is accepted.
                        if (--endIndex == i) {
                            return "";
                        }
                    }
                    return charSequence.subSequence(i, endIndex);
                }
            }
        }});
        amountEdit.setOnClickListener(this);
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (inputListener != null) {
                    inputListener.onFocusChanged(view, b);
                }
            }
        });
    }

    /**
     * Only the true case does anything, and the observer is installed just once, so repeated calls
     * have no further effect.
     */
    public void verifyAndSubmit(boolean doRecharge) {
        if (doRecharge) {
            if (popupHelper == null) {
                popupHelper = new KeyboardObserver();
                popupHelper.attach(mActivity,
                        new KeyboardStateListener() {
                            @Override
                            public void onKeyboardStateChanged(int status, int area) {
                                super.onKeyboardStateChanged(status, area);
                                // Any status other than STATE_SHOWN is treated as the keyboard
                                // closing, which hides the whole input layer.
                                if (status != KeyboardStateListener.STATE_SHOWN) {
                                    // dismiss
                                    if (containerView != null) {
                                        containerView.setVisibility(View.GONE);
                                    }
                                    if (hintView != null) {
                                        hintView.setVisibility(View.GONE);
                                    }
                                    if (amountEdit != null) {
                                        amountEdit.clearFocus();
                                        if (inputListener != null) {
                                            // An empty entry is still submitted with false, but it
                                            // is reported to stats only when it is non-empty.
                                            String input = amountEdit.getText().toString();
                                            if (!TextUtils.isEmpty(input)) {
                                                StatisticsReporter.onEvent(mActivity,
                                                        StatisticsEvents.RECHARGE_AMOUNT_INPUT.getKey(),
                                                        RechargeStatsHelper.getSourceTag(fromLiveRoom),
                                                        input);
                                            }
                                            inputListener.onSubmit(false, input);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm hides the keyboard before handing the text to the listener with submit set to
        // true.
        if (id == IdResources.recharge_input_confirm) {
            DensityUtils.hideSoftInput(getActivity(), amountEdit);
            if (inputListener != null) {
                String input = amountEdit.getText().toString();
                inputListener.onSubmit(true, input);
            }
        } else if (id == IdResources.recharge_input_mask) {
            DensityUtils.hideSoftInput(getActivity(), amountEdit);
        }
    }

    public void setInputListener(AmountInputListener l) {
        inputListener = l;
    }

    public void showInput() {
        containerView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        // Clears any earlier amount before focusing the field and opening the keyboard.
        amountEdit.setText("");
        amountEdit.requestFocus();
        DensityUtils.showSoftInput(mActivity, amountEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupHelper != null) {
            popupHelper.detach();
        }
    }

    /**
     * Returns "0" before attachView has bound the field; after that it returns the raw text, which
     * may be empty.
     */
    public String getAmount() {
        return amountEdit == null ? "0" : amountEdit.getText().toString();
    }

    public void clearInputFocus() {
        amountEdit.clearFocus();
    }

    public interface AmountInputListener {
        void onFocusChanged(View view, boolean hasFocus);

        void onTextChanged2(CharSequence s, int start, int lengthBefore, int lengthAfter);

        /**
         * submit is true when the confirm button is pressed and false when the keyboard closes.
         */
        void onSubmit(boolean submit, String input);
    }

    /**
     * The always-hidden state stops the window from opening the keyboard by itself.
     */
    private void setInputMode(int mode) {
        mActivity.getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
