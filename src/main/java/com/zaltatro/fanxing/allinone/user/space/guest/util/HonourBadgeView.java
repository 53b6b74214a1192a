/*
 * Builds pill-shaped honour badges in code. createHonourView makes a 24dp-high RelativeLayout and
 * passes it to bindHonour. bindHonour paints an outer gradient, adds a rounded inner layout that
 * holds the bold single-line name, then adds a 20dp Glide-loaded icon over the left edge. Gradient
 * colours depend on the level, and levels 1 to 3 also get a drawable background that replaces the
 * name's inner gradient. bindHonour adds children without clearing any existing ones.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.RoundRelativeLayout;
import com.zaltatro.fanxing.allinone.sdk.user.entity.CelebrationHonourEntity;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.ResDrawable;

public class HonourBadgeView {

    public static View createHonourView(Context context, CelebrationHonourEntity honour) {
        // Returns null for missing input, so callers must check before adding the result to a
        // parent.
        if (honour == null || context == null) {
            return null;
        }
        RelativeLayout honourLayout = new RelativeLayout(context);
        honourLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 24.0F)));
        bindHonour(context, honour, honourLayout);
        return honourLayout;
    }

    public static void bindHonour(Context context, CelebrationHonourEntity entity, RelativeLayout viewLayout) {

        if (entity == null || context == null) {
            return;
        }

        // The outer gradient runs top to bottom with a 12dp radius; the inner one runs bottom to
        // top with a 10dp radius.
        GradientDrawable outDrawable = createGradient(context, entity.honorLevel, true);
        GradientDrawable inBtDrawable = createGradient(context, entity.honorLevel, false);

        viewLayout.setBackgroundDrawable(outDrawable);

        int iconSize = DensityUtils.dip2px(context, 20.0F);
        int padding = DensityUtils.dip2px(context, 2.0F);
        // The text starts at the 2dp inner margin plus 25dp padding, 27dp from the left, while the
        // icon spans 2dp to 22dp, leaving a 5dp gap.
        int hMargin = DensityUtils.dip2px(context, 25.0F);
        int rMargin = DensityUtils.dip2px(context, 8.0F);

        RoundRelativeLayout layout = new RoundRelativeLayout(context);
        // A 20dp inner height plus 2dp margins above and below gives 2 + 20 + 2 = 24dp, the height
        // createHonourView sets.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        layoutParams.setMargins(padding, padding, padding, padding);
        layout.setLayoutParams(layoutParams);
        viewLayout.addView(layout);
        TextView honourName = new TextView(context);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        honourName.setLayoutParams(textLayoutParams);
        honourName.setTextColor(context.getResources().getColor(ResDrawable.honour_name_text_color));
        honourName.setSingleLine(true);
        honourName.setEllipsize(TextUtils.TruncateAt.END);
        honourName.setGravity(Gravity.CENTER_VERTICAL);
        honourName.setPadding(hMargin, 0, rMargin, 0);
        honourName.setText(entity.honorName + "");
        honourName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A plain float size is read in scaled pixels, so it follows the user's font scale.
        honourName.setTextSize(12f);
        honourName.setBackgroundDrawable(inBtDrawable);
        layout.addView(honourName);

        // For levels with a drawable, the inner layout takes it and the text drops its gradient.
        // Otherwise (getHonourBackgroundRes returns 0) the text keeps its gradient and the inner
        // layout stays transparent.
        int resId = getHonourBackgroundRes(entity.honorLevel);
        if (resId != 0) {
            layout.setBackgroundResource(resId);
            honourName.setBackground(null);
        } else {
            layout.setBackground(null);
        }

        ImageView honourBadge = new ImageView(context);
        // FIT_XY stretches any icon to the full 20dp square, whatever its aspect ratio.
        honourBadge.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        badgeParams.leftMargin = padding;
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        honourBadge.setLayoutParams(badgeParams);

        // The same default drawable shows while loading and after a failed load.
        Glide.with(context).load(entity.honorIcon)
                .placeholder(DrawableResources.honour_icon_default)
                .error(DrawableResources.honour_icon_default).into(honourBadge);
        // Added after the inner layout, so the icon draws on top of it.
        viewLayout.addView(honourBadge);
    }

    public static int getHonourBackgroundRes(int level) {
        // Only levels 1, 2 and 3 map to a drawable; every other level returns 0, which bindHonour
        // reads as none.
        if (level == 1) {
            return DrawableResources.honour_level_1_bg;
        } else if (level == 2) {
            return DrawableResources.honour_level_2_bg;
        } else if (level == 3) {
            return DrawableResources.honour_level_3_bg;
        }
        return 0;
    }

    /**
     * 创建渐变的Drawable
     *
     * @param level   荣誉等级
     * @param out     是否为外层背景，true为外层背景，false为内层背景
     */
    public static GradientDrawable createGradient(Context context, int level, boolean out) {
        GradientDrawable gradientDrawable = null;

        GradientDrawable.Orientation orientation;
        // Opposite directions for outer and inner make the inner band look inset against the outer
        // one.
        if (out) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        }
        gradientDrawable = new GradientDrawable(orientation, buildGradientColors(level, out));
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, out ? 12.0F : 10.0F));
        return gradientDrawable;
    }

    private static int[] buildGradientColors(int level, boolean out) {
        int[] colors;
        // Levels 1 to 4 each have their own pair, and any other level, including 0 and negatives,
        // takes the last pair. Each pair runs from start to end along the orientation that
        // createGradient chooses.
        if (level == 1) {
            colors = new int[2];
            if (out) {
                colors[0] = Color.parseColor("#FFD857");
                colors[1] = Color.parseColor("#F5A623");
            } else {
                colors[0] = Color.parseColor("#FBD249");
                colors[1] = Color.parseColor("#F57423");
            }
        } else if (level == 2) {
            colors = new int[2];
            if (out) {
                colors[0] = Color.parseColor("#DEEAEE");
                colors[1] = Color.parseColor("#98BFC8");
            } else {
                colors[0] = Color.parseColor("#B9CDD4");
                colors[1] = Color.parseColor("#8EC3EE");
            }
        } else if (level == 3) {
            colors = new int[2];
            if (out) {
                colors[0] = Color.parseColor("#F5D5BB");
                colors[1] = Color.parseColor("#B5A396");
            } else {
                colors[0] = Color.parseColor("#DAAC85");
                colors[1] = Color.parseColor("#B56B6B");
            }
        } else if (level == 4) {
            colors = new int[2];
            if (out) {
                colors[0] = Color.parseColor("#FBD249");
                colors[1] = Color.parseColor("#F5A623");
            } else {
                colors[0] = Color.parseColor("#FF9B00");
                colors[1] = Color.parseColor("#F5A623");
            }
        } else {
            colors = new int[2];
            if (out) {
                colors[0] = Color.parseColor("#FFEFB8");
                colors[1] = Color.parseColor("#CEA157");
            } else {
                // These two colours are eight-digit ARGB with opaque alpha, unlike the six-digit
                // RGB values above.
                colors[0] = Color.parseColor("#FFE8C586");
                colors[1] = Color.parseColor("#FFE2B872");
            }
        }
        return colors;
    }
}
