/*
 * Static helpers for level badges, backed by one shared set of registered page names. Star and
 * rich badges are drawn in code by the private BadgeDrawable from a prefix character, the level
 * number and a fixed colour, then set on an ImageView; the VIP icon is one drawable resource and
 * its page URL comes from ConfigManager. Animation control finds an AnimationDrawable on a view's
 * image or background and starts it only while at least one page is registered, so pages must call
 * register or onPageCreated before resume, and unregister when they go away.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing2.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Level badges: star (anchor) and rich (wealth) levels drawn as small labelled badges, the VIP
 * badge, and the star level table (level L starts at 500·L² star value, up to level 35). Animated
 * icons run only while a page that shows them is registered.
 */
public class LevelIconUtils {
    public static final int MAX_STAR_LEVEL = 35;
    public static final int MAX_RICH_LEVEL = 40;
    public static final ConfigKey VIP_PAGE_URL = ConfigKey.api("fx.vip.page");
    /**
     * A static HashSet with no locking, so registration belongs on one thread; names compare by
     * equals, and a page registered twice needs only one unregister.
     */
    private static final Set<String> sPages = new HashSet<>();

    public static int getMaxStarLevel() {
        return MAX_STAR_LEVEL;
    }

    /** The star value at which the level starts. */
    public static long starLevelStart(int level) {
        // 500L makes the arithmetic long so large levels cannot overflow int; level 35 starts at
        // 612,500.
        return 500L * level * level;
    }

    public static int getStarLevel(long starValue) {
        int level = 0;
        // Counts the level starts reached: 5000 passes 500, 2000 and 4500 but not 8000, giving 3;
        // values of 612,500 or more give 35, and values below 500, negatives included, give 0.
        while (level < MAX_STAR_LEVEL && starLevelStart(level + 1) <= starValue) {
            level++;
        }
        return level;
    }

    public static int getNextStarLevel(long starValue) {
        // Capped so a top-level value reports 35 rather than 36.
        return Math.min(MAX_STAR_LEVEL, getStarLevel(starValue) + 1);
    }

    public static int getNextRichLevel(int richLevel) {
        return Math.min(MAX_RICH_LEVEL, richLevel + 1);
    }

    public static void setStarLevelIcon(Context context, int level, ImageView view) {
        setStarLevelIcon(context, level, view, true);
    }

    public static void setStarLevelIcon(Context context, int level, ImageView view, boolean visible) {
        // The context is unused; the badge text is the prefix character followed by the level
        // number.
        setBadge(view, "星" + level, 0xFFFF6F91, visible);
    }

    public static void setRichLevelIcon(Context context, int level, ImageView view) {
        setRichLevelIcon(context, level, view, true);
    }

    public static void setRichLevelIcon(Context context, int level, ImageView view, boolean visible) {
        setBadge(view, "富" + level, 0xFFFFA000, visible);
    }

    public static void bindStarLevel(Context context, int level, ImageView view) {
        setStarLevelIcon(context, level, view, true);
    }

    public static void bindRichLevel(Context context, int level, ImageView view) {
        setRichLevelIcon(context, level, view, true);
    }

    private static void setBadge(ImageView view, String text, int color, boolean visible) {
        if (view == null) {
            return;
        }
        // A new drawable on each call, sized by the view's density; visible false sets GONE, so
        // the view also leaves the layout.
        view.setImageDrawable(new BadgeDrawable(text, color, view.getResources().getDisplayMetrics().density));
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void clearLevelIcon(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /** The VIP badge for a VIP level above 0, else 0 (no badge). */
    public static int getVipIconRes(Context context, int vipLevel) {
        return vipLevel > 0 ? R.drawable.fx_vip_badge : 0;
    }

    public static int getVipIcon(Context context, int vipLevel) {
        return getVipIconRes(context, vipLevel);
    }

    public static String getVipPageUrl(int vipLevel) {
        // The level is appended after "?", so the configured URL must not already carry a query.
        return ConfigManager.getInstance().getUrl(VIP_PAGE_URL) + "?level=" + vipLevel;
    }

    public static void register(String page) {
        sPages.add(page);
    }

    public static void unregister(String page) {
        sPages.remove(page);
    }

    public static void onPageCreated(String page) {
        register(page);
    }

    public static void onPageDestroyed(String page) {
        unregister(page);
    }

    private static AnimationDrawable animation(View view) {
        // The image drawable wins over the background; the result is null when neither is an
        // AnimationDrawable.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable) {
            return (AnimationDrawable) ((ImageView) view).getDrawable();
        }
        return view != null && view.getBackground() instanceof AnimationDrawable ? (AnimationDrawable) view.getBackground() : null;
    }

    public static void resume(View view) {
        AnimationDrawable animation = animation(view);
        // With no registered page resume does nothing, while pause always stops.
        if (animation != null && !sPages.isEmpty()) {
            animation.start();
        }
    }

    public static void pause(View view) {
        AnimationDrawable animation = animation(view);
        if (animation != null) {
            animation.stop();
        }
    }

    public static void release(View view) {
        pause(view);
        // Only the image is cleared; a background animation is stopped but stays on the view.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    public static void resumeAnimation(View view) {
        resume(view);
    }

    public static void pauseAnimation(View view) {
        pause(view);
    }

    /** A rounded badge with white text. */
    private static class BadgeDrawable extends Drawable {
        private final String mText;
        private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;

        BadgeDrawable(String text, int color, float density) {
            mText = text;
            mDensity = density;
            mBackground.setColor(color);
            mTextPaint.setColor(0xFFFFFFFF);
            mTextPaint.setTextSize(10 * density);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public int getIntrinsicWidth() {
            // Width is the measured text plus 8 dp, a 4 dp margin each side.
            return (int) (mTextPaint.measureText(mText) + 8 * mDensity);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (14 * mDensity);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            canvas.drawRoundRect(rect, 4 * mDensity, 4 * mDensity, mBackground);
            // Shifting the baseline by half of ascent plus descent puts the glyphs' vertical
            // middle on the rectangle's centre.
            float y = rect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, rect.centerX(), y, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mBackground.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            // The filter tints only the text; the background paint ignores it.
            mTextPaint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
