package com.zaltatro.fanxing.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.util.FanxingTitleStyle;
import com.zaltatro.fanxing2.R;

/**
 * A page's title bar (layout fx_common_title_bar): back, title, right text or icon, menu. A page
 * layout may include the bar; otherwise the delegate puts it at the top of the page's root view.
 * Back closes the activity when the page was opened as its own activity (setFromActivity), else
 * the page.
 */
public class TitleDelegate {
    private final Activity mActivity;
    private final View mRoot;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightIcon;
    private boolean mFromActivity;

    public interface Host {
        void finish();
    }

    public TitleDelegate(Activity activity, View pageRoot, final Host host) {
        mActivity = activity;
        View bar = pageRoot == null ? null : pageRoot.findViewById(R.id.fx_common_title_bar);
        if (bar == null) {
            bar = LayoutInflater.from(activity).inflate(R.layout.fx_common_title_bar, null);
            attach(pageRoot, bar);
        }
        mRoot = bar;
        mTitle = (TextView) bar.findViewById(R.id.title_text);
        mRightText = (TextView) bar.findViewById(R.id.title_right_text);
        mRightIcon = (ImageView) bar.findViewById(R.id.title_right_icon);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFromActivity || host == null) {
                    mActivity.finish();
                } else {
                    host.finish();
                }
            }
        });
    }

    /** Puts the bar above the page's content: first in a vertical list, else over a padded top. */
    private static void attach(View pageRoot, View bar) {
        if (!(pageRoot instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) pageRoot;
        int height = root.getResources().getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material);
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
            root.addView(bar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        ViewGroup.MarginLayoutParams lp;
        if (root instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (root instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.topMargin = -height;
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + height, root.getPaddingRight(), root.getPaddingBottom());
        root.setClipToPadding(false);
        root.addView(bar, lp);
    }

    public View getRootView() {
        return mRoot;
    }

    public View getTitleView() {
        return mRoot;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setFromActivity(boolean fromActivity) {
        mFromActivity = fromActivity;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mRoot.findViewById(R.id.title_back).setOnClickListener(listener);
    }

    public void setShowBack(boolean show) {
        show(R.id.title_back, show);
    }

    public void setBackVisible(boolean visible) {
        setShowBack(visible);
    }

    public void setShowMenu(boolean show) {
        show(R.id.title_menu, show);
    }

    public void setMenuVisible(boolean visible) {
        setShowMenu(visible);
    }

    public void setRightMenuVisible(boolean visible) {
        setShowMenu(visible);
    }

    public void setDividerVisible(boolean visible) {
        show(R.id.title_divider, visible);
    }

    public void setShowRightText(boolean show) {
        mRightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightText(boolean show, CharSequence text, View.OnClickListener listener) {
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        setShowRightText(show);
    }

    public void setRightButton(boolean show, CharSequence text, View.OnClickListener listener) {
        setRightText(show, text, listener);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setOnClickListener(listener);
        mRightIcon.setVisibility(View.VISIBLE);
    }

    /** A transparent bar lets the page's top show through it. */
    public void setTransparent(boolean transparent) {
        if (transparent) {
            mRoot.setBackgroundColor(Color.TRANSPARENT);
        } else {
            setTitleStyle(FanxingTitleStyle.getDefault());
        }
    }

    public void setTitleStyle(FanxingTitleStyle style) {
        mRoot.setBackgroundColor(style.getBackgroundColor());
        mTitle.setTextColor(style.getTextColor());
        mRightText.setTextColor(style.getTextColor());
        ((TextView) mRoot.findViewById(R.id.title_back)).setTextColor(style.getTextColor());
    }

    private void show(int id, boolean visible) {
        mRoot.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
