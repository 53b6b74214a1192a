/*
 * Dialog base that binds ok and cancel buttons once content is set and runs a fixed click sequence
 * for each: subclass hook, keyboard hiding, optional callback after prepareData fills extras,
 * optional external listener, then dismiss. Cancel always dismisses; ok dismisses only when
 * dismissOnOk is true.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

public abstract class ButtonDialog extends TitleDialog {
    protected TextView okButton;
    protected TextView cancelButton;
    private boolean dismissOnOk = true;
    /**
     * When set, receives the shared extras bundle after prepareData, for either button.
     */
    private ButtonCallback callback;
    protected Bundle extras;
    // 按钮分隔线
    private View dividerLine;
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCancelClick(v);
            hideKeyboard(v);
            if(callback != null) {
            	prepareData(extras);
                callback.onCancel(extras);
            }
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
            dismiss();
        }
    };
    protected android.view.View.OnClickListener cancelClickListener = null;

    protected android.view.View.OnClickListener okClickListener = null;
    
    private android.view.View.OnClickListener okListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOkClick(v);
            hideKeyboard(v);
            if (callback != null) {
            	prepareData(extras);
                callback.onOk(extras);
            }
            if (okClickListener != null) {
                okClickListener.onClick(v);
            }
            if(dismissOnOk){
                dismiss();
            }
        }
    };

    public ButtonDialog(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onContentChanged()
     */
    @Override
    public void onContentChanged() {
        // Runs whenever content is set. Each missing required view throws, so every subclass
        // layout must contain the divider, ok and cancel views, besides the title view the parent
        // checks.
        super.onContentChanged();
        dividerLine = findViewById(R.id.common_dialog_bottom_divider_line);
        if (dividerLine == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_bottom_divider_line'");
        }
        okButton = (TextView) findViewById(R.id.common_dialog_btn_ok);
        if (okButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_ok'");
        }
        cancelButton = (TextView) findViewById(R.id.common_dialog_btn_cancel);
        if (cancelButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_cancel'");
        }
        
        // Listeners are attached on each content change, so replacing the content rebinds the new
        // buttons.
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);

        onButtonsBound();
        
    }

    private void onButtonsBound() {
    }
    
    /**
     * Adds nothing to extras here; an override can fill the bundle before the callback sees it.
     */
    @Override
    protected void prepareData(Bundle extras2) {
	}
    
    /**
     * 点击ok按钮时，触发
     * 
     * @param v
     */
    protected void onOkClick(View v) {
    };
    /**
     * 点击取消按钮时，触发
     * 
     * @param v
     */
    protected void onCancelClick(View v){};
    
    /**
     * Both methods get extras after prepareData, so results written into the bundle there reach
     * the callback.
     */
    public interface ButtonCallback {
        void onOk(Bundle extras);
        void onCancel(Bundle extras);
    }
}
