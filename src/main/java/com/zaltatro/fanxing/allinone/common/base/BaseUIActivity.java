package com.zaltatro.fanxing.allinone.common.base;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.base.AbsSkinActivity;

/** An activity with a title bar that can be hidden and content that can sit under the status bar. */
public class BaseUIActivity extends AbsSkinActivity {

    public void setShowTitleBar(boolean show) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    /** Whether the content keeps clear of the status bar (true) or draws under it. */
    public void setFitsStatusBar(boolean fits) {
        View root = getContentRootView();
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    /** The root of the layout set by setContentView, or null before it is set. */
    public View getContentRootView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /** The page's own sound starts: other players are asked to pause (onResume). */
    protected void onAudioPause() {
    }

    /** The page's sound stops: other players may resume (onPause). */
    protected void onAudioResume() {
    }

    /** The app's player manager reports a player state (type -1: reset). */
    public void onPlayerStateChanged(int type, float value, int extra) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAudioPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAudioResume();
    }
}
