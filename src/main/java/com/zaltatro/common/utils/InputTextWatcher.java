/*
 * A TextWatcher that does nothing by itself. It holds the activity and the edit box it was made
 * for, so subclasses can act on them when they override a callback.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher for one input box; subclasses override the callbacks they need.
 */
public class InputTextWatcher implements TextWatcher {
    /**
     * Set once in the constructor and never checked for null here.
     */
    protected final Activity mActivity;
    protected final EditText mEditText;

    public InputTextWatcher(Activity activity, EditText editText) {
        mActivity = activity;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
