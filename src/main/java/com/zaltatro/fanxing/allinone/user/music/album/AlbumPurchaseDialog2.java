/*
 * Shows a bottom-anchored numeric keypad dialog for entering a purchase quantity and reports a
 * positive count to a listener. The keypad view is inflated once and reused, while each showDialog
 * call wraps it in a new Dialog. Digit, delete and confirm keys edit a shared StringBuilder that
 * is mirrored into countView; confirm parses it and, on success, calls OnCountConfirmListener,
 * dismisses and clears. The action field records how the keypad was last closed (CANCEL or SURE,
 * SHADOW until then) for callers to read through getAction. The dismiss listener is attached only
 * inside showDialog, so it must be set before showing.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.core.common.utils.ToastUtil;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.StyleResources;

/**
 * 数字键盘弹窗
 */
public class AlbumPurchaseDialog2 implements View.OnClickListener {

    /**
     * Attached to each new Dialog in showDialog; setting it while a dialog is already showing does
     * not affect that dialog.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public AlbumPurchaseDialog2(Activity context) {
        this.activity = context;
        handler = new Handler(Looper.getMainLooper());
    }

    private Dialog dialog;
    private View rootView;
    private Activity activity;
    private TextView countView;

    /**
     * Routes every key to this class's onClick, so one method dispatches all keys; it runs only
     * while rootView is null, so the view and its listeners are created once per instance.
     */
    private void buildView(boolean useVertical) {
        rootView = LayoutInflater.from(activity).inflate(LayoutResources.number_keypad_dialog, null);
        countView = (TextView) rootView.findViewById(IdResources.keypad_count);

        rootView.findViewById(IdResources.keypad_num_0).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_1).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_2).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_3).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_4).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_5).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_6).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_7).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_8).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_num_9).setOnClickListener(this);
        rootView.findViewById(IdResources.keypad_cancel).setOnClickListener(this);
        deleteView = rootView.findViewById(IdResources.keypad_delete);
        deleteView.setOnClickListener(this);

        rootView.findViewById(IdResources.keypad_confirm).setOnClickListener(this);

        // 长按删除键 1 秒后开始连续删除
        deleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view, so a short tap still reaches
                // onClick and deletes one digit; UP or CANCEL removes the pending repeat, so
                // releasing within one second starts no repeated deletion.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        deleteView.postDelayed(repeatDeleteTask, 1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        deleteView.removeCallbacks(repeatDeleteTask);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Deletes one digit and reposts itself every 100 ms, so after the one-second hold a full
     * nine-digit entry empties in about 0.8 s more; only removeCallbacks from the touch listener
     * stops it.
     */
    private Runnable repeatDeleteTask = new Runnable() {
        @Override
        public void run() {
            deleteDigit();
            if (deleteView != null) {
                deleteView.postDelayed(this, 100);
            }
        }
    };

    private View deleteView;

    public void show(int width, int height) {
        showDialog(width, height, false);
    }

    /**
     * Width and height go straight into the window LayoutParams, so callers pass pixel sizes or
     * constants such as MATCH_PARENT.
     */
    public void showDialog(int width, int height, boolean useVertical) {
        if (rootView == null) {
            buildView(useVertical);
        }

        // The reused rootView may still be attached to the previous dialog's window, and a view
        // cannot have two parents, so it is detached first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        dialog = new Dialog(activity, StyleResources.keypad_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);

        if (mOnShowListener != null) {
            dialog.setOnShowListener(mOnShowListener);
        }

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = width;
        lp.height = height;
        // Clears the dim flag so the screen behind the keypad stays undimmed; the window colour is
        // set separately below.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        win.setAttributes(lp);

        setWindowBackground(win);
        dialog.show();
    }

    private DialogInterface.OnShowListener mOnShowListener;

    private void setWindowBackground(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(ResDrawable.keypad_window_bg)));
    }

    /**
     * Does nothing before the first show, when dialog is null; it only closes the most recently
     * created dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Created on the first digit, so it stays null until then; clearInput, deleteDigit and confirm
     * all check for that.
     */
    private StringBuilder inputBuffer;

    private void clearInput() {
        if (inputBuffer != null) {
            inputBuffer.delete(0, inputBuffer.length());
        }

        if (countView != null) {
            countView.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        // Every key, including cancel, is ignored while the user is not logged in.
        if (!LoginUtils.isLoggedIn()) {
            return;
        }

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

        } else if (id == IdResources.keypad_cancel) {
            cancel();

        } else if (id == IdResources.keypad_delete) {
            deleteDigit();

        } else if (id == IdResources.keypad_confirm) {
            confirm();

        }
    }

    private void appendDigit(int digit) {
        if (inputBuffer == null) {
            inputBuffer = new StringBuilder();
        }

        // The 9-digit limit keeps the value at most 999999999, below Integer.MAX_VALUE, so parsing
        // in confirm cannot overflow; digits are also dropped until buildView has set countView.
        if (countView != null && inputBuffer.length() < 9) {
            inputBuffer.append(digit);
            countView.setText(inputBuffer.toString());
        }
    }

    private void cancel() {
        // Set before dismissing, so code that reads getAction in the dismiss listener sees CANCEL
        // rather than SURE.
        action = DigitalAlbumFragment.KeypadAction.CANCEL;
        dismiss();
        clearInput();
    }

    private void deleteDigit() {
        if (inputBuffer != null && countView != null) {
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                countView.setText(inputBuffer.toString());
            }
        }
    }

    private OnCountConfirmListener listener;

    private String emptyHint;

    private void confirm() {
        // The action becomes SURE even when validation below fails and the dialog stays open.
        action = DigitalAlbumFragment.KeypadAction.SURE;

        if (inputBuffer != null && inputBuffer.length() > 0) {
            int count = 0;
            try {
                // Leading zeros are accepted: "007" yields 7, while "000" yields 0 and is rejected
                // below.
                count = Integer.valueOf(inputBuffer.toString());
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }

            // A zero count shows emptyHint if it is non-empty, otherwise the default text, and
            // returns with the dialog open and the digits kept so the user can correct them.
            if (count <= 0) {
                if (TextUtils.isEmpty(emptyHint)) {
                    ToastUtil.showToast(activity, "数量不能为0哦", 0);
                } else {
                    ToastUtil.showToast(activity, emptyHint, 0);
                }
                return;
            }

            // The listener receives the count before the dialog is dismissed and the input
            // cleared.
            if (listener != null) {
                listener.onConfirm(count);
            }

            dismiss();
            clearInput();

        } else {
            // Empty input, including a buffer that was never created, only shows a prompt and
            // leaves the dialog open.
            ToastUtil.showToast(activity, "请输入购买数量", 0);
        }
    }

    public void setOnCountConfirmListener(OnCountConfirmListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnCountConfirmListener {
        void onConfirm(int count);
    }

    /**
     * Changed only by cancel, confirm or setAction and never reset on show, so it reflects the
     * last of these calls.
     */
    private DigitalAlbumFragment.KeypadAction action = DigitalAlbumFragment.KeypadAction.SHADOW;

    public void setAction(DigitalAlbumFragment.KeypadAction action) {
        this.action = action;
    }

    public DigitalAlbumFragment.KeypadAction getAction() {
        return action;
    }

    Handler handler;

}
