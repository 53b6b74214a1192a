/*
 * Hosts one fragment chosen at run time by class name, optionally fullscreen, and lets that
 * fragment veto swipe-back. onCreate gives a bare FrameLayout the id android.R.id.primary, the
 * same id isSwipeBackEnabled looks up, so the two must stay in step.
 */
package com.zaltatro.fanxing.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Shows the fragment whose class the extra EXTRA_CLASS names, with the intent's extras as its
 * arguments. A fragment that is a SlideCallback decides whether swipe-back closes the screen.
 */
public class FragmentSwipeBackActivity extends SwipeBackActivity {
    public static final String EXTRA_CLASS = "EXTRA_CLASS";
    public static final String EXTRA_FLAG_FULLSCREEN = "EXTRA_FLAG_FULLSCREEN";

    public interface SlideCallback {
        boolean canSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FLAG_FULLSCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_CLASS);
            Fragment fragment;
            try {
                // The class needs a public no-argument constructor; a missing, null or wrong name
                // ends in the IllegalArgumentException below.
                fragment = (Fragment) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no fragment class " + name, e);
            }
            // Every extra, EXTRA_CLASS included, becomes an argument; an intent without extras
            // still gets an empty Bundle.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            // commitNow adds the fragment synchronously, so findFragmentById already finds it for
            // the first touch.
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commitNow();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        // Any other fragment, or none, falls back to the flag set through setSwipeBackEnabled.
        if (fragment instanceof SlideCallback && !((SlideCallback) fragment).canSlide()) {
            return false;
        }
        return super.isSwipeBackEnabled();
    }
}
