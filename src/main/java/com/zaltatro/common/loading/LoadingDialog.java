package com.zaltatro.common.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.fanxing2.R;

/**
 * A page's load state, built by LoadingDialogBuilder: over an activity, a loading dialog with its
 * text, or a tip (showTip, showFail) that closes after the duration (-1: when dismissed); over a
 * target view, the failure view shown (showFailure) or hidden (reset).
 */
public class LoadingDialog {
    private Activity mActivity;
    private View mTargetView;
    private final long mDuration;
    private final int mTheme;
    private Dialog mDialog;
    private ProgressBar mProgress;
    private TextView mText;
    private boolean mNoNetwork;
    private final Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    LoadingDialog(Activity activity, View targetView, long duration, int theme) {
        mActivity = activity;
        mTargetView = targetView;
        mDuration = duration;
        mTheme = theme;
    }

    private void showDialog(CharSequence text, boolean loading) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = mTheme != 0 ? new Dialog(mActivity, mTheme) : new Dialog(mActivity);
            LinearLayout content = new LinearLayout(mActivity);
            content.setGravity(Gravity.CENTER_VERTICAL);
            int padding = Math.round(16 * mActivity.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            mProgress = new ProgressBar(mActivity);
            mText = new TextView(mActivity);
            mText.setPadding(padding, 0, 0, 0);
            content.addView(mProgress);
            content.addView(mText);
            mDialog.setContentView(content);
        }
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mText.setText(text);
        mText.removeCallbacks(mAutoDismiss);
        if (!loading && mDuration > 0) {
            mText.postDelayed(mAutoDismiss, mDuration);
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showLoading() {
        if (mTargetView != null) {
            mTargetView.setVisibility(View.GONE);
        }
        showDialog(mActivity != null ? mActivity.getString(R.string.fx_loading) : "", true);
    }

    /** The showing dialog's text; a dialog not showing shows it as a tip. */
    public void setText(String text) {
        if (!isShowing()) {
            showTip(text);
        } else {
            mText.setText(text);
        }
    }

    public void showTip(String text) {
        showDialog(text, false);
    }

    public void showFail(String text) {
        showDialog(text, false);
    }

    /** The wait ended well: nothing is left on screen. */
    public void showSuccess() {
        dismiss();
        reset();
    }

    public void dismissTip() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void stopLoading() {
        dismiss();
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** The next failure is for want of a network. */
    public void setNoNetwork() {
        mNoNetwork = true;
    }

    public void markNoNetwork() {
        setNoNetwork();
    }

    public void showFailure() {
        dismiss();
        if (mTargetView instanceof KGLoadFailureCommonView1) {
            ((KGLoadFailureCommonView1) mTargetView).setNoNetwork(mNoNetwork);
        }
        if (mTargetView != null) {
            mTargetView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoNetwork() {
        setNoNetwork();
        showFailure();
    }

    /** The failure view, saying this message. */
    public void showMessage(String text) {
        showFailure();
        if (mTargetView instanceof KGLoadFailureCommonView1) {
            ((KGLoadFailureCommonView1) mTargetView).setMessage(text);
        }
    }

    /** The failure view with this message; the view keeps its own picture. */
    public void showFailureMessage(int iconRes, String text) {
        showMessage(text);
    }

    /** A failure while data still shows: a toast of the text, if any. */
    public void showFailureToast(String text) {
        if (mTargetView != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(mTargetView.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFailureView() {
        showFailure();
    }

    public void reset() {
        mNoNetwork = false;
        if (mTargetView instanceof KGLoadFailureCommonView1) {
            ((KGLoadFailureCommonView1) mTargetView).reset();
        }
        if (mTargetView != null) {
            mTargetView.setVisibility(View.GONE);
        }
    }

    public void release() {
        dismiss();
        mDialog = null;
        mActivity = null;
        mTargetView = null;
    }
}
