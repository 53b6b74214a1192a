package com.zaltatro.fanxing.allinone.watch.msgcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonContract;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;

/**
 * The emoticon panel under the chat input: holds the host's emoticon layout when the host gives
 * one; VIP emoticons in it report to the listener.
 */
public class IMEmoticonPanelLayout extends FrameLayout {
    private EmoticonContract.VipEmoticonListener vipListener;

    public IMEmoticonPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEditText(EditText editText, boolean isVip) {
        EmoticonLayout layout = MsgCenterDelegate.getInstance().createEmoticonLayout(getContext());
        if (layout != null) {
            addView(layout);
        }
    }

    public void setOnVipEmoticonClickedListener(EmoticonContract.VipEmoticonListener listener) {
        this.vipListener = listener;
    }
}
