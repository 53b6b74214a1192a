package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the chat input bar: the page it sends through, the input method, the saved keyboard
 * height and the input's length limit.
 */
public class BaseChatBar extends BaseMsgCenterPresenter {
    protected final ChatVoiceView chatView;
    protected final InputMethodManager inputMethodManager;
    protected final SharedPreferences preferences;
    protected final int minKeyboardHeight;
    protected int keyboardHeight;
    protected int maxInputLength = 500;
    protected boolean inputFocusPending;

    public BaseChatBar(Activity activity, ChatVoiceView chatView) {
        super(activity, chatView);
        this.chatView = chatView;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.minKeyboardHeight = (int) (100 * activity.getResources().getDisplayMetrics().density);
        this.keyboardHeight = preferences.getInt("pref_moblie_liveroom_keyboard_height", 0);
    }

    /** visible: the soft keyboard shows, height its height in px. */
    public void onKeyboardChanged(boolean visible, int height) {
        inputFocusPending = visible;
    }
}
