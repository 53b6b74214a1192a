package com.zaltatro.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat's reply screen: WeChat starts it with the result of a share (extra
 * _wxapi_baseresp_errcode: 0 sent, -2 cancelled, -4/-5/-6 failed), which goes to the listener.
 */
public class WXEntryActivity extends Activity {
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static ShareResultListener sListener;

    public interface ShareResultListener {
        void onResult(int errCode);
    }

    public static void setShareResultListener(ShareResultListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sListener != null && getIntent().hasExtra(EXTRA_ERR_CODE)) {
            sListener.onResult(getIntent().getIntExtra(EXTRA_ERR_CODE, -1));
        }
        finish();
    }
}
