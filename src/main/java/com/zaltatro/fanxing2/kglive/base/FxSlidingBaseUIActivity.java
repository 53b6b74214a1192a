/*
 * Makes the whole screen a swipe-to-dismiss page: a SlidingMenu with an empty placeholder menu is
 * attached over the content, and dragging it fully open finishes the activity without animation.
 * Once a drag starts, the white window background turns fully transparent so the activity beneath
 * this translucent window shows through, and closing the menu restores it. Creating and finishing
 * also play the AnimRes transition, and component dispatch runs through this class's own
 * dispatcher.
 */
package com.zaltatro.fanxing2.kglive.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.config.CommonSettings;
import com.zaltatro.common.utils.AppLog;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.view.slidingmenu.CustomViewAbove;
import com.zaltatro.fanxing.view.slidingmenu.SlidingMenu;
import com.zaltatro.fanxing2.res.AnimRes;
import com.zaltatro.fanxing2.res.ColorRes;

public class FxSlidingBaseUIActivity extends FxBaseActivity implements SlidingControl {
    protected boolean created = false;
    protected boolean paused2 = false;

    private TextView titleView;
    private LinearLayout topRightContainer;
    private LinearLayout topCenterContainer;

    protected LifecycleDispatcher dispatcher2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonSettings.getInstance().setLastPageCreateTime(System.currentTimeMillis());
        // backgroundDrawable comes from a field initializer, so it already exists here; keeping
        // the reference lets setOverlay change its alpha later.
        getWindow().setBackgroundDrawable(backgroundDrawable);
        // Subclasses can turn off the sliding menu or the transition by overriding usesSlidingMenu
        // or hasTransitionAnimation; both return true here.
        if (usesSlidingMenu()) {
            initSlidingMenu();
        }
        if (hasTransitionAnimation()) {
            playTransition();
        }
        created = true;
    }

    /**
     * True while the window background is transparent, so onPageScrolled does not set the alpha
     * again on every frame.
     */
    private boolean overlayShown = false;

    protected void playTransition() {
        if (AppLog.DEBUG) {
            AppLog.d("animation");
        }
        try {
            // Any exception from the override is logged and swallowed, so a failed animation
            // request never interrupts onCreate or finish.
            overridePendingTransition(AnimRes.enter, AnimRes.exit);
        } catch (Exception e) {
            AppLog.e(e);
        }
    }

    /**
     * Alpha 0 hides the window background so the activity below shows through while sliding; 255
     * restores the opaque white.
     */
    protected void setOverlay(boolean shown) {
        if (shown) backgroundDrawable.setAlpha(0);
        else backgroundDrawable.setAlpha(255);
        overlayShown = shown;
    }

    // 更改父类方法
    @Override
    public void finish() {
        // The transition is requested right after super.finish(), which is when the platform
        // applies overridePendingTransition to an exit.
        super.finish();
        if (hasTransitionAnimation()) {
            playTransition();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int text) {
        super.setTitle(text);
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    public void setTopRightView(View v) {
        addTopRightView(v, null);
    }

    /**
     * Does nothing when v or the container is null. Otherwise it replaces every existing child
     * with v, and null params default to wrap-content on both axes, centred.
     */
    public void addTopRightView(View v, ViewGroup.LayoutParams params) {
        if (v != null && topRightContainer != null) {

            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            }
            topRightContainer.removeAllViews();
            topRightContainer.addView(v, params);
        }
    }

    public void setTopCenterView(View v) {
        addTopCenterView(v, null);
    }

    public void addTopCenterView(View v, ViewGroup.LayoutParams params) {
        if (v != null && topCenterContainer != null) {
            if (params == null) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            }
            topCenterContainer.removeAllViews();
            topCenterContainer.addView(v, params);
        }
    }

    private SlidingMenu slidingMenu;

    /**
     * Opaque white window background; setOverlay only changes the alpha of this same instance.
     */
    final ColorDrawable backgroundDrawable = new ColorDrawable(0xffffffff);


    protected boolean usesSlidingMenu() {
        return true;
    }

    protected boolean hasTransitionAnimation() {
        return true;
    }

    protected void initSlidingMenu() {
        if (slidingMenu != null) return;

        // The menu is an empty transparent view: sliding uncovers the window behind rather than
        // showing any menu content.
        View v = new View(this);//占位用
        v.setBackgroundColor(0x00000000);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(v);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                LogUtil.log("***********SlidingMenu.OnOpened->finish activity!!!***************");
                // A fully opened menu means the page has been swiped away, so the activity ends
                // here.
                finishInstantly();
            }
        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                setOverlay(false);
            }
        });
        slidingMenu.setOnPageChangeListener(new CustomViewAbove.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Frames at position -1 or with a zero pixel offset are ignored, and the
                // overlayShown check turns the overlay on only once per drag.
                if (position != -1 && (positionOffsetPixels != 0) && !overlayShown) {
                    setOverlay(true);
                }
                // Subclasses receive every scroll frame through the protected hook, after the
                // overlay state has been updated.
                FxSlidingBaseUIActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        View view = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // A content view with no background of its own gets ColorRes.contentBackground, so the
        // page stays painted when setOverlay makes the window background transparent.
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable == null) {
                Resources resources = getResources();
                int color = resources.getColor(ColorRes.contentBackground);
                view.setBackgroundColor(color);
            }
        }

        slidingMenu.attachToActivity(FxSlidingBaseUIActivity.this, 0, true);
        // A translucent pixel format is needed for the zero-alpha window background to reveal the
        // activity underneath.
        WindowManager.LayoutParams para = getWindow().getAttributes();
        para.format = PixelFormat.TRANSLUCENT;
        getWindow().setAttributes(para);
    }

    @Override
    public void setSlidingEnabled(boolean value) {
        if (slidingMenu != null) {
            slidingMenu.setSlidingEnabled(value);
        }
    }

    protected void finishInstantly() {
        // finish() may already have requested the AnimRes animations; the zero pair requested
        // afterwards asks for no animation instead.
        finish();
        // 没有动画就快进
        overridePendingTransition(0, 0);
    }

    public void addSlidingIgnoredView(View v) {
        if (slidingMenu != null && v != null) {
            slidingMenu.addIgnoredView(v);
        }
    }

    public void removeIgnoredView(View v) {
        if (slidingMenu != null && v != null) {
            slidingMenu.removeIgnoredView(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused2 = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused2 = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
    }

    @Override
    protected LifecycleDispatcher getDispatcher() {
        if (dispatcher2 == null) {
            dispatcher2 = new LifecycleDispatcher();
        }
        return dispatcher2;
    }

    @Override
    public void addListener(ActivityComponent listener) {
        getDispatcher().addListener(listener);
    }

    @Override
    public <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
