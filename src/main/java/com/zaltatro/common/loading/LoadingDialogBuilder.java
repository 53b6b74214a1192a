package com.zaltatro.common.loading;

import android.app.Activity;
import android.view.View;

/** Builds a LoadingDialog over an activity (dialogs and tips) and/or a failure view. */
public class LoadingDialogBuilder {
    private Activity mActivity;
    private View mTargetView;
    private long mDuration = 2000L;
    private int mTheme;

    public static LoadingDialogBuilder create() {
        return new LoadingDialogBuilder();
    }

    public static LoadingDialogBuilder newBuilder() {
        return new LoadingDialogBuilder();
    }

    public LoadingDialogBuilder setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LoadingDialogBuilder setTargetView(View failureView) {
        mTargetView = failureView;
        return this;
    }

    public LoadingDialogBuilder setFailureView(View failureView) {
        return setTargetView(failureView);
    }

    /** How long a tip stays, in milliseconds; -1 keeps it until dismissed. */
    public LoadingDialogBuilder setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    /** The dialog theme: a style resource id, or a caller's tag that is not one (then the default). */
    public LoadingDialogBuilder setTheme(int theme) {
        mTheme = theme;
        return this;
    }

    public LoadingDialogBuilder setStyle(int style) {
        return setTheme(style);
    }

    public LoadingDialogBuilder setId(int id) {
        return this;
    }

    public LoadingDialogBuilder setPageId(int pageId) {
        return this;
    }

    public LoadingDialog build() {
        int theme = mTheme;
        if (theme != 0 && mActivity != null) {
            try {
                mActivity.getResources().getResourceTypeName(theme);
            } catch (android.content.res.Resources.NotFoundException e) {
                theme = 0;
            }
        }
        return new LoadingDialog(mActivity, mTargetView, mDuration, theme);
    }
}
