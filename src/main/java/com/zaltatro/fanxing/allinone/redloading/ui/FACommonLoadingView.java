package com.zaltatro.fanxing.allinone.redloading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning loading indicator: shown while its animation runs, for the request it belongs to. */
public class FACommonLoadingView extends ProgressBar {
    private int mReqId;

    public FACommonLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public FACommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setReqId(int reqId) {
        mReqId = reqId;
    }


    public void startAnim() {
        setVisibility(VISIBLE);
    }

    public void stopAnim() {
        setVisibility(GONE);
    }
}
