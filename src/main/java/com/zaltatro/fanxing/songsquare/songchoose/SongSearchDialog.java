/*
 * A bottom-anchored, full-height dialog for ordering a song by typing its name, built on the pay
 * flow of SongChoosePayDelegate. The constructor loads preset prices from a reward config.
 * initViews wires the text input, its character counter, the submit button and a touch listener on
 * the root view. showForSong attaches the keyboard helper, whose setPanelVisible callback hides
 * the price panel and lifts the content above the keyboard, then restores both when the keyboard
 * closes. Dismissing restores the panel, releases the helper and empties the input so the next
 * show starts clean.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardConfig;
import com.zaltatro.fanxing.songsquare.songchoose.util.TextLengthFilter;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongEntity;
import com.zaltatro.fanxing.songsquare.helper.keyboard.KeyboardHelper;
import com.zaltatro.fanxing2.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * 搜歌（输入关键词）下单对话框
 */
public class SongSearchDialog extends SongChoosePayDelegate implements View.OnClickListener, KeyboardHelper.KeyboardCallback {

    /**
     * Reports keyboard show and hide through setPanelVisible. It is attached in showForSong and
     * released on custom-price click, dismiss and destroy.
     */
    private KeyboardHelper keyboardHelper = new KeyboardHelper();
    private EditText searchInput;
    private TextWatcher textWatcher;
    private TextView counterText;
    /**
     * Its visibility doubles as the keyboard state: it is GONE only while setPanelVisible reports
     * the keyboard as shown, and the root touch listener reads it that way.
     */
    private View panelView;
    private View contentLayout;
    private View.OnTouchListener touchListener;
    private View submitButton;

    public SongSearchDialog(Activity activity, PayListener listener) {
        super(activity, listener);
        rewardArticle = activity.getResources().getString(R.string.song_search_reward_article);
        // Clearing first means only the config's three prices remain; if no config is found the
        // preset list stays empty.
        presetPrices.clear();
        RewardConfig config = RewardConfigs.configFor(2);
        if (config != null) {
            presetPrices.add(config.basePrice);
            presetPrices.add(config.secondPrice);
            presetPrices.add(config.thirdPrice);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        View rootView = this.rootView;
        searchInput = rootView.findViewById(R.id.song_search_input);
        InputFilter[] filters = searchInput.getFilters();
        // Copying into an array one slot longer keeps any filters the layout already set and
        // appends the length filter last.
        filters = Arrays.copyOf(filters, filters.length +1);
        filters[filters.length - 1] = new TextLengthFilter(20, true);
        searchInput.setFilters(filters);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against the same 20 used by the filter;
                // typing "abc" shows "3/20".
                counterText.setText(String.format(Locale.getDefault(), "%d/20", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchInput.addTextChangedListener(textWatcher);
        counterText =  rootView.findViewById(R.id.song_search_counter);
        panelView = rootView.findViewById(R.id.song_search_panel);
        contentLayout = rootView.findViewById(R.id.song_search_content);

        submitButton = rootView.findViewById(R.id.song_search_submit);
        submitButton.setOnClickListener(this);

        // 点击输入框和提交按钮以外的区域：键盘弹出时收起键盘，否则关闭
        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!DensityUtils.isTouchInView(searchInput, event.getRawX(), event.getRawY())) {
                            if (!DensityUtils.isTouchInView(submitButton, event.getRawX(), event.getRawY())) {
                                // A GONE panel means the keyboard is up, so a tap outside the
                                // input and the submit button first closes the keyboard, and only
                                // a later tap dismisses the dialog.
                                if (panelView.getVisibility() == View.GONE) {
                                    DensityUtils.hideSoftInput(getHostActivity(), searchInput);
                                } else {
                                    dismiss();
                                }
                            }
                        }
                        break;

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        };
        rootView.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.song_search_submit) {
            if (listener != null) {
                // The raw input text is sent as is and may be empty; nothing is sent when no
                // listener is set.
                String songName = searchInput.getText().toString();
                listener.onPriceSelectedWithCoupon(selectedPrice, couponInfo, songName);
                DensityUtils.hideSoftInput(getHostActivity(), searchInput);
            }
        } else if (id == R.id.song_search_custom_price) {
            if (listener != null) {
                // Focus is dropped and keyboard tracking released before handing off to the
                // custom-price flow.
                searchInput.clearFocus();
                keyboardHelper.release();
                listener.onCustomPriceClick();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.song_search_dialog;
    }

    @Override
    protected void requestCoupon() {
        // No request is made here: the tips text and coupon state are reset and the current tab is
        // reselected so its price is shown again without a coupon.
        tipsText = "";
        resetCouponState();
        selectOption(tabIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is null if initViews never ran, which keeps searchInput from being touched;
        // nulling it afterwards makes a second call a no-op.
        if (textWatcher != null) {
            searchInput.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        keyboardHelper.release();
    }

    @Override
    protected void onDialogDismiss() {
        super.onDialogDismiss();

        keyboardHelper.release();
        // These null checks cover a dismiss that happens before initViews has found the views.
        if (panelView != null) {
            initCouponPopup();
        }
        if (searchInput != null) {
            // Emptying the text also fires the watcher, so the counter returns to "0/20".
            searchInput.setText("");
        }
    }

    @Override
    public void showForSong(Boolean mustYouEntity, SongEntity entity) {
        super.showForSong(mustYouEntity, entity);
        if (searchInput != null) {
            searchInput.clearFocus();
        }
        // The helper is attached on every show, matching the release in onDialogDismiss.
        keyboardHelper.setCallback(getActivity(), this);
        keyboardHelper.attach(getActivity());
    }

    // 键盘弹出时隐藏面板，并让内容区底部避开键盘
    @Override
    public void setPanelVisible(int bottom, boolean visible) {
        // When the keyboard is shown, bottom becomes the content's bottom margin; with bottom =
        // 800 the content is pushed 800 px up from the window bottom.
        if (visible) {
            panelView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            params.bottomMargin = bottom;
            contentLayout.setLayoutParams(params);
        } else {
            initCouponPopup();
        }
    }

    /**
     * Restores the keyboard-hidden layout: panel visible, zero bottom margin, no focus in the
     * input. It is used both on keyboard hide and on dismiss.
     */
    private void initCouponPopup() {
        panelView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        params.bottomMargin = 0;
        contentLayout.setLayoutParams(params);
        searchInput.clearFocus();
    }

    @Override
    protected void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        int width = DensityUtils.getScreenWidth((Context) getHostActivity());
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window's width is set to the measured screen width, while its height fills the
            // parent.
            params.width = width;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.25f);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // With the fullscreen and no-limits flags the window can cover the whole screen;
            // ADJUST_PAN pans rather than resizes, and the bottom margin set in setPanelVisible
            // keeps the content clear of the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
