/*
 * Shows a custom numeric keypad in a bottom dialog for entering a positive whole amount. show
 * inflates the layout once, detaches it from any earlier parent and builds a new Dialog on every
 * call. Digit keys append through an optional InputValidator, and backspace removes one digit,
 * repeating while held. Confirm parses the digits and passes the value to
 * RechargeCallback.onRecharge. The digits live in a StringBuilder mirrored into amountText, and
 * every dismissal reports onDismissed and then clears them through reset.
 */
package com.zaltatro.fanxing.recharge.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing.core.common.utils.FxToast;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StyleResources;

public class RechargeKeypad implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {
    private Activity activity;
    private View root, overlayView, backspaceButton;
    private TextView amountText, titleText, subtitleText;
    private TextView key0, key1, key2, key3, key4, key5, key6, key7, key8, key9;
    private TextView clearButton;
    private Button confirmButton;
    /**
     * When non-empty, this text replaces the default toast for a zero amount.
     */
    private String emptyHint;

    /**
     * Created on the first digit press; it holds only the characters 0 to 9.
     */
    private StringBuilder input;
    private Dialog dialog;
    private RechargeCallback callback;
    private InputValidator validator;

    public interface RechargeCallback {
        void onRecharge(int value);

        void onDismissed();
    }

    public interface InputValidator {
        /**
         * Receives the current digits and the proposed result, for example "99" and "990";
         * returning false drops the key press.
         */
        boolean validate(String before, String after);
    }

    public RechargeKeypad(Activity mActivity) {
        activity = mActivity;
    }

    private void initViews() {
        root = LayoutInflater.from(activity).inflate(LayoutResources.dialog_recharge_keypad, null);
        overlayView = root.findViewById(IdResources.keypad_panel);
        amountText = root.findViewById(IdResources.keypad_amount);
        titleText = root.findViewById(IdResources.keypad_title);
        subtitleText = root.findViewById(IdResources.keypad_subtitle);

        key0 = root.findViewById(IdResources.keypad_num_0);
        key0.setOnClickListener(this);
        key1 = root.findViewById(IdResources.keypad_num_1);
        key1.setOnClickListener(this);
        key2 = root.findViewById(IdResources.keypad_num_2);
        key2.setOnClickListener(this);
        key3 = root.findViewById(IdResources.keypad_num_3);
        key3.setOnClickListener(this);
        key4 = root.findViewById(IdResources.keypad_num_4);
        key4.setOnClickListener(this);
        key5 = root.findViewById(IdResources.keypad_num_5);
        key5.setOnClickListener(this);
        key6 = root.findViewById(IdResources.keypad_num_6);
        key6.setOnClickListener(this);
        key7 = root.findViewById(IdResources.keypad_num_7);
        key7.setOnClickListener(this);
        key8 = root.findViewById(IdResources.keypad_num_8);
        key8.setOnClickListener(this);
        key9 = root.findViewById(IdResources.keypad_num_9);
        key9.setOnClickListener(this);

        clearButton = root.findViewById(IdResources.keypad_clear);
        clearButton.setText("");

        backspaceButton = root.findViewById(IdResources.keypad_delete);
        backspaceButton.setOnClickListener(this);
        confirmButton = root.findViewById(IdResources.keypad_confirm);
        confirmButton.setOnClickListener(this);

        // 长按退格键时持续删除
        backspaceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Holding backspace for 1000 ms starts repeatDelete, and lifting or
                        // cancelling the touch stops it.
                        backspaceButton.postDelayed(repeatDelete, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        backspaceButton.removeCallbacks(repeatDelete);
                        break;
                }
                // Returning false lets the normal click still fire, so a short tap deletes exactly
                // one digit.
                return false;
            }
        });

        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtil.sp2px(activity, 14f));
        smallPadding = DisplayUtil.dip2px(activity, 13f);
        dividerHeight = DisplayUtil.dip2px(activity, 1f);
    }

    private Paint textPaint;
    private int smallPadding, dividerHeight;

    public void show(int w, int h) {
        if (root == null) {
            initViews();
        }
        // The same root view is reused by each new dialog, and a view can have only one parent, so
        // it is detached from the previous dialog first.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        if (amountText != null) {
            amountText.setText("");
        }
        // The dialog is anchored at the bottom with the window behind it dimmed and the style's
        // own background.
        dialog = createDialog(root, w, h, Gravity.BOTTOM, true, false);
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    protected Dialog createDialog(View content, int width, int height, int gravity,
            boolean dimBehind,
            boolean transparentBackground) {
        int dialogStyle = StyleResources.keypad_dialog;
        Dialog dialog = new Dialog(activity, dialogStyle);
        // A touch outside the dialog dismisses it, which runs onDismiss and clears the input.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag is cleared only when dimming is not wanted; otherwise the style's setting
        // is kept.
        if (!dimBehind) {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        lp.gravity = gravity;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        if (transparentBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }
        reset();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    private void clearInput() {
        if (input != null) {
            input.delete(0, input.length());
        }
        if (amountText != null) {
            amountText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.keypad_num_0) {
            appendDigit(0);
        } else if (id == IdResources.keypad_num_1) {
            appendDigit(1);
        } else if (id == IdResources.keypad_num_2) {
            appendDigit(2);
        } else if (id == IdResources.keypad_num_3) {
            appendDigit(3);
        } else if (id == IdResources.keypad_num_4) {
            appendDigit(4);
        } else if (id == IdResources.keypad_num_5) {
            appendDigit(5);
        } else if (id == IdResources.keypad_num_6) {
            appendDigit(6);
        } else if (id == IdResources.keypad_num_7) {
            appendDigit(7);
        } else if (id == IdResources.keypad_num_8) {
            appendDigit(8);
        } else if (id == IdResources.keypad_num_9) {
            appendDigit(9);
        } else if (id == IdResources.keypad_clear) {
            reset();
        } else if (id == IdResources.keypad_delete) {
            deleteDigit();
        } else if (id == IdResources.keypad_confirm) {
            //确认
            submit();
        } else if (id == IdResources.keypad_blank) {
            submit();
        }
    }

    private void appendDigit(int d) {
        if (input == null) {
            input = new StringBuilder();
        }
        // Builds the candidate without changing input, so a rejected digit leaves the state as it
        // was; for example "12" plus 3 gives "123".
        String nextInput = new StringBuilder(input.toString()).append(d).toString();
        boolean valid = validator == null || validator.validate(input.toString(), nextInput);
        // Nothing is appended while amountText is null, which keeps input and the display in step.
        if (amountText != null && valid) {
            input.append(d);
            amountText.setText(input.toString());
        }
    }

    public void reset() {
        dismiss();
        clearInput();
    }

    private void deleteDigit() {
        if (input != null && amountText != null && input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            amountText.setText(input.toString());
        }
    }

    /**
     * Reschedules itself every 100 ms until the touch listener removes it; deleting from empty
     * input does nothing.
     */
    private Runnable repeatDelete = new Runnable() {
        @Override
        public void run() {
            deleteDigit();
            if (backspaceButton != null) {
                backspaceButton.postDelayed(this, 100);
            }
        }
    };

    /**
     * Non-empty input is parsed into an int. Text that fails to parse, such as "99999999999" (too
     * large for an int), is logged and treated as 0, so it gets the zero-amount toast just like
     * "000". Only a positive value reaches the callback, and after that the keypad closes and
     * clears.
     */
    private void submit() {
        if (input != null && input.length() > 0) {
            int val = 0;
            try {
                val = Integer.valueOf(input.toString());
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
            if (val <= 0) {
                //数值不能为0咯
                if (TextUtils.isEmpty(emptyHint)) {
                    FxToast.show(activity, "数量不能为0哦", 0);
                } else {
                    FxToast.show(activity, emptyHint, 0);
                }
                return;
            }
            if (callback != null) {
                callback.onRecharge(val);
            }
            dismiss();
            clearInput();
        } else {
            //请输入充值金额
            FxToast.show(activity, "请输入充值金额", 0);
        }
    }

    public void setCallback(RechargeCallback l) {
        this.callback = l;
    }

    /**
     * A null validator accepts every digit.
     */
    public void setValidator(InputValidator v) {
        validator = v;
    }
}
