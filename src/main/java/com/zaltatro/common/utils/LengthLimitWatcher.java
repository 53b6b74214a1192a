/*
 * Trims an EditText in afterTextChanged once its text passes the configured length, then moves the
 * cursor to the end and may show a toast. The constructor only stores the view, so the caller must
 * add this watcher to the EditText.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input within a maximum length: text past it is cut off and the over-limit tip is shown
 * with the limit, e.g. "意见反馈字数不能超过140".
 */
public class LengthLimitWatcher implements TextWatcher {
    private final Context mContext;
    private final EditText mEditText;
    /**
     * Integer.MAX_VALUE means there is no limit until setMaxLength is called.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    private String mOverLimitTip;

    public LengthLimitWatcher(Context context, EditText editText) {
        mContext = context;
        mEditText = editText;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setOverLimitTip(String tip) {
        mOverLimitTip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // Deleting inside afterTextChanged fires the watcher again, but that pass sees the
            // length equal to the limit and stops. For example, with a limit of 140 a paste that
            // reaches 150 characters loses characters 140 to 149.
            s.delete(mMaxLength, s.length());
            // The deleted range may have held the cursor, so it is put back at the new end.
            mEditText.setSelection(s.length());
            if (mOverLimitTip != null) {
                // With no tip set, the text is trimmed silently.
                ToastUtil.show(mContext, mOverLimitTip + mMaxLength);
            }
        }
    }
}
