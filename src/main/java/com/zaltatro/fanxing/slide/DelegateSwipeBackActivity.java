/*
 * Adds an optional title bar to a swipe-back activity and opens the sign-in screen when the
 * sign-in check fails. enableTitleDelegate wraps the content's first child, so subclasses call it
 * after setContentView; getTitleDelegate returns null until it has run.
 */
package com.zaltatro.fanxing.slide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.base.TitleDelegate;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing2.R;

/** A swipe-back activity with a title bar delegate. */
public class DelegateSwipeBackActivity extends SwipeBackActivity {
    protected Context mContext;
    private TitleDelegate mTitleDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Puts the title bar over the content view, unless the content holds one already. */
    protected void enableTitleDelegate() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View titleBar = content.findViewById(R.id.fx_common_title_bar);
        if (titleBar == null) {
            // Only the content frame's first child moves under the title bar; any further children
            // stay in the frame beside the new column.
            View page = content.getChildAt(0);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            // Inflated with the column as parent but not attached, so its layout params are
            // LinearLayout ones; it is added first so it sits above the page.
            titleBar = getLayoutInflater().inflate(R.layout.fx_common_title_bar, column, false);
            column.addView(titleBar);
            if (page != null) {
                content.removeView(page);
                // Height 0 with weight 1 makes the page take whatever height the title bar leaves.
                column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column);
        }
        // Built for both a found and an inflated bar, so a layout that already includes
        // fx_common_title_bar keeps its own.
        mTitleDelegate = new TitleDelegate(this, titleBar);
        mTitleDelegate.setFromActivity(true);
    }

    public TitleDelegate getTitleDelegate() {
        return mTitleDelegate;
    }

    /** As SwipeBackActivity's check; when it fails, the sign-in screen opens. */
    @Override
    public boolean isAllLogin(boolean withKugou) {
        if (super.isAllLogin(withKugou)) {
            return true;
        }
        // Runs only when the check fails; the caller still gets false and should stop its action.
        GlobalUser.tryLogin(this);
        return false;
    }
}
