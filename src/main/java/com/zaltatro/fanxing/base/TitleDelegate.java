/*
 * Binds the views of a title bar, found by id inside the given view, and exposes setters for its
 * back button, title, divider, right text, right icon, menu and colors. A back click goes to a set
 * listener first, else finishes the activity when setFromActivity(true) was called, else calls the
 * activity's onBackPressed. A menu click opens the activity's options menu. Several setters are
 * alternate names that forward to one another.
 */
package com.zaltatro.fanxing.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * The title bar of a screen (layout fx_common_title_bar): back, title, a right text or icon and a
 * menu. Back leaves the screen unless a listener is set.
 */
public class TitleDelegate {
    private final Activity mActivity;
    private final View mTitleView;
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightIcon;
    private final View mMenu;
    private final View mDivider;
    /**
     * When set, this replaces the default back handling entirely.
     */
    private View.OnClickListener mBackListener;
    /**
     * Chooses finish() over onBackPressed() for the default back click; false until set.
     */
    private boolean mFromActivity;

    public TitleDelegate(Activity activity, View titleView) {
        mActivity = activity;
        mTitleView = titleView;
        mBack = (TextView) titleView.findViewById(R.id.title_back);
        mTitle = (TextView) titleView.findViewById(R.id.title_text);
        mRightText = (TextView) titleView.findViewById(R.id.title_right_text);
        mRightIcon = (ImageView) titleView.findViewById(R.id.title_right_icon);
        mMenu = titleView.findViewById(R.id.title_menu);
        mDivider = titleView.findViewById(R.id.title_divider);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked first, so it wins even when mFromActivity is true.
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                } else if (mFromActivity) {
                    mActivity.finish();
                } else {
                    mActivity.onBackPressed();
                }
            }
        });
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.openOptionsMenu();
            }
        });
    }

    public View getTitleView() {
        return mTitleView;
    }

    /**
     * Returns the same view as getTitleView.
     */
    public View getRootView() {
        return mTitleView;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBackListener = listener;
    }

    /** Back closes the whole host activity rather than going back one step. */
    public void setFromActivity(boolean fromActivity) {
        mFromActivity = fromActivity;
    }

    public void setBackVisible(boolean visible) {
        mBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowBack(boolean show) {
        setBackVisible(show);
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTransparent(boolean transparent) {
        if (transparent) {
            // 0 is a fully transparent ARGB color, so whatever lies behind the bar shows through.
            mTitleView.setBackgroundColor(0);
        } else {
            // Turning transparency off restores the color resource, not any color set earlier by
            // setTitleStyle.
            mTitleView.setBackgroundResource(R.color.fx_title_bar_bg);
        }
    }

    public void setMenuVisible(boolean visible) {
        mMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowMenu(boolean show) {
        setMenuVisible(show);
    }

    /**
     * Same effect as setMenuVisible and setShowMenu.
     */
    public void setRightMenuVisible(boolean visible) {
        setMenuVisible(visible);
    }

    /**
     * Each call sets the image and click handler and makes the icon visible.
     */
    public void setRightIcon(int iconId, View.OnClickListener listener) {
        mRightIcon.setImageResource(iconId);
        mRightIcon.setOnClickListener(listener);
        mRightIcon.setVisibility(View.VISIBLE);
    }

    public void setShowRightText(boolean show) {
        mRightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Text and listener are set even when show is false, so a later setShowRightText(true) shows
     * them.
     */
    public void setRightText(boolean show, CharSequence text, View.OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        setShowRightText(show);
    }

    public void setRightButton(boolean show, CharSequence text, View.OnClickListener listener) {
        setRightText(show, text, listener);
    }

    /**
     * Colors the bar background and the title, back and right text; the right icon and menu keep
     * their look.
     */
    public void setTitleStyle(com.zaltatro.fanxing.util.FanxingTitleStyle style) {
        mTitleView.setBackgroundColor(style.getBackgroundColor());
        mTitle.setTextColor(style.getTextColor());
        mBack.setTextColor(style.getTextColor());
        mRightText.setTextColor(style.getTextColor());
    }
}
