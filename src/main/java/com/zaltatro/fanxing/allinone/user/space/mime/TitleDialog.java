/*
 * Dialog base that requires a title text view in any content it is given, and offers a
 * keyboard-hiding helper and an empty prepareData hook for subclasses.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

public abstract class TitleDialog extends BroadcastDismissDialog{
    protected TextView titleText;

    public TitleDialog(Context context) {
        super(context);
    }

    @Override
    public void onContentChanged() {
        // Throws when the title view is absent, so content without it fails as soon as it is set.
        super.onContentChanged();
        titleText = (TextView) findViewById(R.id.common_dialog_title_text);
        if(titleText == null){
            throw new RuntimeException("Your content must have a TextView whose id attribute is 'R.id.common_dialog_title_text'");
        }
    }
    
    /**
     * 隐藏输入法
     * @param v
     */
    public void hideKeyboard(View v){
    	InputMethodManager imm = (InputMethodManager) getContext()
    			.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Hides the keyboard for the window that holds v, found through its window token.
    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    protected void prepareData(Bundle extras2) {
    	
	}
}
