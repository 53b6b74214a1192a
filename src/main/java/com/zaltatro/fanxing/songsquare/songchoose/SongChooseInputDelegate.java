/*
 * Shows a full-width dialog pinned to the bottom of the screen, where the user types a custom
 * reward amount in coins, and reports the outcome through InputListener.onAmountConfirmed. A valid
 * submit reports the typed value, while a dismissal or a detected keyboard close before any submit
 * reports -1. show() builds the dialog once and reuses it, and each call resets anchorY, submitted
 * and showTime. The submitted flag is shared by the click handler, the layout listener and the
 * dismiss callback, and once it is set the latter two stop reporting -1. The minimum accepted
 * amount is read from RewardConfigs for the type last passed to setAmount, at the time show()
 * runs.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.base.BaseActivityDelegate;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing2.R;

/**
 * 悬赏点歌-自定义金额输入代理类
 */
public class SongChooseInputDelegate extends BaseActivityDelegate implements View.OnClickListener {
    private static String TAG = SongChooseInputDelegate.class.getSimpleName();
    // UI
    private View contentView;
    private EditText inputEditText;
    private TextView submitView;
    /**
     * Reused buffer filled by getLocationOnScreen on each layout change, so no array is allocated
     * per layout pass.
     */
    private int[] location = new int[2];
    /**
     * Screen Y of the content view at the first layout after show(); 0 means not yet recorded, and
     * show() resets it so each showing records a fresh anchor.
     */
    int anchorY = 0;
    /**
     * Time show() ran; a return to anchorY within 1000 ms of it is not treated as the keyboard
     * closing.
     */
    long showTime = 0;
    // 事件监听
    private InputListener listener;
    private int rewardCoins;
    /** 是否已确认点击出价，默认未确定 */
    boolean submitted = false;
    /**
     * Lower bound for accepted input, filled from the reward config in show() and also used in the
     * hint and the error toast.
     */
    int minPrice;

    /**
     * 查询悬赏配置所用的类型
     */
    private int amount = 1;
    private Dialog dialog;
    private Activity hostActivity;

    public SongChooseInputDelegate(Activity activity, InputListener listener) {
        super(activity);
        this.hostActivity = activity;
        this.listener = listener;
    }

    /**
     * 创建内容视图
     */
    private void createContentView() {
        // Inflated without a parent, so size and position come from the window attributes set in
        // show().
        contentView = LayoutInflater.from(hostActivity).inflate(R.layout.fx_song_choose_input_layout, null);
        inputEditText = (EditText) contentView.findViewById(R.id.fx_song_choose_input_edit);
        submitView = (TextView) contentView.findViewById(R.id.fx_song_choose_input_submit);
        submitView.setOnClickListener(this);

        // 内容视图回到首次记录的位置（显示超过1秒后）时视为软键盘已收起，按取消处理
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The first layout records anchorY. A later layout that lands on the same Y more
                // than 1000 ms after show() counts as a cancel. Example: anchor 1800, the view is
                // moved to 1100 and then returns to 1800 at 1.5 s, so -1 is reported once.
                if (!submitted) {
                    v.getLocationOnScreen(location);
                    if (anchorY == 0) {
                        anchorY = location[1];
                    } else if (location[1] == anchorY && System.currentTimeMillis() - showTime > 1000) {
                        // Set before notifying so the later dismiss callback does not report -1 a
                        // second time.
                        submitted = true;
                        if (listener != null) {
                            listener.onAmountConfirmed(-1);
                        }
                    }
                }
            }
        });
    }

    public void show() {
        if (isHostInvalid()) {
            return;
        }
        // The dialog is created on the first call only; later calls reuse it and just reset input
        // state.
        if (dialog == null) {
            createContentView();
            int screenWidth = DisplayUtils.getScreenWidth(hostActivity);
            // The window is fixed at 60 dp tall and as wide as the screen, and sits at the bottom.
            int contentHeight = DisplayUtils.dip2px(hostActivity, 60.0f);
            Dialog dlg = new Dialog(hostActivity, R.style.Dialog_Fullscreen);
            dlg.setCanceledOnTouchOutside(true);
            dlg.setContentView(contentView);
            Window dlgWindow = dlg.getWindow();
            WindowManager.LayoutParams dlgParams = dlgWindow.getAttributes();
            dlgWindow.setDimAmount(0.25f);
            dlgParams.gravity = Gravity.BOTTOM;
            dlgParams.width = screenWidth;
            dlgParams.height = contentHeight;
            dlgWindow.setAttributes(dlgParams);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss();
                }
            });
            dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onDialogShow();
                }
            });
            dialog = dlg;
        }
        inputEditText.setFocusable(true);
        inputEditText.requestFocus();
        SystemUtils.showSoftInput(hostActivity, inputEditText, 0L);
        // A zero anchor forces the next layout pass to record a new reference position.
        anchorY = 0;
        submitted = false;

        minPrice = 1000;
        // The config for the current type sets the minimum; the hint shows that same value.
        minPrice = RewardConfigs.configFor(amount).basePrice;
        inputEditText.setHint("不低于" + minPrice + "星币");
        inputEditText.setText("");
        showTime = System.currentTimeMillis() + 0;
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Every dismissal hides the keyboard; -1 is reported only when no submit or keyboard cancel
     * was reported first.
     */
    protected void onDialogDismiss() {
        SystemUtils.hideSoftInput(hostActivity);
        if (!submitted) {
            submitted = true;
            if (listener != null) {
                listener.onAmountConfirmed(-1);
            }
        }
    }

    protected void onDialogShow() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fx_song_choose_input_submit) {
            String amount = inputEditText.getText().toString();
            // Empty input shows a toast and reports nothing, leaving the dialog open.
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showToast(hostActivity, "请输入悬赏金额");
                return;
            }

            rewardCoins = Integer.parseInt(amount);
            // Input below minPrice is refused with a toast. For example, with minPrice 1000, an
            // input of 800 is refused and 1000 is accepted.
            if (rewardCoins < minPrice) {
                ToastUtils.showToast(hostActivity, "悬赏星币数不能少于" + minPrice + "星币喔~");
                return;
            }
            // The dialog is not closed here; the flag keeps a later dismissal from also reporting
            // -1.
            submitted = true;
            if (listener != null) {
                listener.onAmountConfirmed(rewardCoins);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog before the listener reference is dropped.
        dismiss();
        listener = null;
    }

    /**
     * Chooses the reward config type that the next show() uses for the minimum price.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public interface InputListener {
        /**
         * Receives -1 for a cancel, otherwise an amount of at least minPrice.
         */
        void onAmountConfirmed(int amount);
    }
}
