/*
 * Wraps a PopupWindow created from the activity with a transparent background. The setters
 * configure the window and return the wrapper for chaining. showAtAnchorView measures the content,
 * works out an offset from the anchor and shows the window as a drop-down. When dimming is on, it
 * also lowers the activity window's alpha, and the dismiss listener sets that alpha back to 1.
 */
package com.zaltatro.fanxing.allinone.common.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built in one chain; while shown with dim on, the activity behind is dimmed.
 * showAt / showAtAnchorView place it by the anchor: vertical 1 above, 2 below; horizontal 1
 * centred, 3 left-aligned, 4 right-aligned; then the x/y offsets.
 */
public class CommonPopup {
    private final Activity activity;
    private final PopupWindow window;
    private boolean dimEnabled;
    /**
     * The fraction removed from the activity's alpha while the popup is shown; 0.4 leaves the
     * activity at 0.6. It is 0 until set, so enabling dim alone changes nothing.
     */
    private float dimAmount;

    private CommonPopup(Activity activity) {
        this.activity = activity;
        this.window = new PopupWindow(activity);
        // Colour 0 is fully transparent, so only the content view shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, dimmed or not, so the activity always returns to full
                // opacity.
                setBackgroundAlpha(1f);
            }
        });
    }

    public static CommonPopup create(Activity activity) {
        return new CommonPopup(activity);
    }

    public CommonPopup setContentView(View view) {
        window.setContentView(view);
        return this;
    }

    public CommonPopup setLayoutRes(int layoutRes) {
        return setContentView(LayoutInflater.from(activity).inflate(layoutRes, null));
    }

    public CommonPopup setWidth(int width) {
        window.setWidth(width);
        return this;
    }

    public CommonPopup setHeight(int height) {
        window.setHeight(height);
        return this;
    }

    public CommonPopup setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        return this;
    }

    public CommonPopup setOutsideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
        return this;
    }

    public CommonPopup setDimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
        return this;
    }

    public CommonPopup setDimValue(float amount) {
        this.dimAmount = amount;
        return this;
    }

    public CommonPopup setDimAmount(float amount) {
        return setDimValue(amount);
    }

    public CommonPopup setAnimated(boolean animated) {
        // Animation style 0 means the window shows and hides without animation.
        window.setAnimationStyle(animated ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public CommonPopup apply() {
        return this;
    }

    public CommonPopup build() {
        return this;
    }

    public void setTouchable(boolean touchable) {
        window.setTouchable(touchable);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public View getContentView() {
        return window.getContentView();
    }

    public View findView(int id) {
        return window.getContentView().findViewById(id);
    }

    public void showAt(View anchor, int vertical, int horizontal, int x, int y) {
        showAtAnchorView(anchor, vertical, horizontal, x, y);
    }

    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        View content = window.getContentView();
        int width = window.getWidth();
        // A fixed width measures the content exactly to that width; WRAP_CONTENT or MATCH_PARENT,
        // which are negative, measures it unconstrained.
        content.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0),
                width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // Example: with an anchor 200 wide and content 120 wide, mode 3 gives 0, mode 4 gives 80,
        // and any other value centres the content at 40.
        int dx = horizontal == 3 ? 0 : horizontal == 4 ? anchor.getWidth() - w : (anchor.getWidth() - w) / 2;
        // With vertical 1 the popup is lifted by the anchor's height plus its own; any other value
        // drops it below the anchor, moved by y.
        int dy = vertical == 1 ? -(anchor.getHeight() + h) + y : y;
        window.showAsDropDown(anchor, dx + x, dy);
        if (dimEnabled) {
            setBackgroundAlpha(1f - dimAmount);
        }
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
