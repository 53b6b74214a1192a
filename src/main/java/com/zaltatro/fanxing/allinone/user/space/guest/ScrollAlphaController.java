/*
 * Fades registered views in proportion to a scroll distance. Callers set a maximum height and
 * register views. collectAlphaView walks view groups and keeps their TextView and ImageView
 * leaves, whose text, images, compound drawables and backgrounds all fade; addAlphaOnlyView
 * registers views whose background alone fades. scrollTo clamps the distance to [0, maxHeight] and
 * passes the ratio through the AlphaCurve before applying it, while setAlpha applies a value
 * directly. Both record the value that getAlpha returns.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScrollAlphaController {
    /**
     * Filled in lazily by getAlphaCurve, so it is never null when read there.
     */
    private AlphaCurve alphaCurve;
    private int maxHeight = 0; //渐变区域的最大高度
    private List<View> alphaViews = new ArrayList<>();
    private List<View> alphaOnlyViews = new ArrayList<>();
    private float currentAlpha = -1; //当前透明度为-1.表示未使用过透明度
    private boolean inRange = true; //滚动高度是否在范围内

    /**
     * 设置{@link ScrollAlphaController}透明渐变的最大区域高度
     *
     * @param maxHeight 最大区域高度
     */
    public void setMaxHeight(int maxHeight) {
        // Values of zero or less are ignored and the previous height is kept; while the height is
        // still 0, scrollTo applies nothing.
        if (maxHeight > 0) {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * 增加一个{@link View}视图渐变的控制。
     * 支持递归增加
     * 目前只支持， {@link TextView} 和 {@link ImageView}
     *
     * @param alphaView 要监控透明度的View对象，当{@link ScrollAlphaController#scrollTo(int, boolean)}的时候，
     *                  透明度会渐变
     */
    public void collectAlphaView(View alphaView) {
        // Children are visited first, and a group only counts if it is itself a TextView or
        // ImageView. Views already present are skipped by an equality check over the whole list.
        if (alphaView instanceof ViewGroup) {//递归添加子View
            ViewGroup group = (ViewGroup) alphaView;
            if (group.getChildCount() > 0) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectAlphaView(group.getChildAt(i));
                }
            }
        }
        if (alphaView == null) {
            return;
        }
        if (alphaViews.contains(alphaView)) {
            return;
        }
        if (alphaView instanceof TextView || alphaView instanceof ImageView) {
            alphaViews.add(alphaView);
        }
    }

    public void addAlphaOnlyView(View alphaView) {
        if (alphaView == null) {
            return;
        }
        if (alphaOnlyViews.contains(alphaView)) {
            return;
        }
        alphaOnlyViews.add(alphaView);
    }

    /**
     * With a maxHeight of 348, a dy of 174 gives a ratio of 0.5, which the linear curve leaves at
     * 0.5, and reverse also gives 0.5. A dy of 500 clamps to 348 and gives 1.0.
     */
    public void scrollTo(int dy, boolean reverse) {
        checkRange(dy);
        if (maxHeight <= 0) {
            return;
        }
        int scrollHeight = dy;
        if (scrollHeight < 0) {
            scrollHeight = 0;
        } else if (scrollHeight > maxHeight) {
            scrollHeight = maxHeight;
        }


        float ratio = scrollHeight / (maxHeight * 1.0f);
        float alpha = getAlphaCurve().interpolate(ratio);
        LogUtil.debug("ScrollViewAlphaHolder", "scrollTo, alpha = " + alpha + " , height = " + scrollHeight + ", mMaxHeight = " + maxHeight);
        if (reverse) {
            alpha = 1.0f - alpha;
        }
        currentAlpha = alpha;
        applyAlphaOnlyViews(alpha);
        applyAlphaToViews(alpha);

    }


    /**
     * 根据滚动距离，改变{@link ScrollAlphaController#collectAlphaView(View)}中各View的alpha值。
     *
     * @param scrollDistance 滚动距离
     */
    public void scrollToHeight(int scrollDistance) {
        scrollTo(scrollDistance, false);
    }

    /**
     * 设置{@link ScrollAlphaController#alphaViews} 列表中的所有的View.
     *
     * @param alpha 指定渐变的透明度
     */
    private void applyAlphaToViews(float alpha) {
        // Each view's alpha is applied to several parts at once; every alpha is scaled to 0..255,
        // so 0.5 becomes 127.
        for (View v : alphaViews) {
            if (v == null) continue;
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                applyTextAlpha(alpha, textView);
                applyBackgroundAlpha(alpha, textView);
                applyCompoundAlpha(alpha, textView);
            } else if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                applyImageAlpha(alpha, iv);
            }
            applyBackgroundAlpha(alpha, v);
        }
    }

    /**
     * The drawables are set back onto the view so the new alphas take effect.
     */
    private void applyCompoundAlpha(float alpha, TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        //4个分别是:left,top,right,bottom
        if (drawables != null && drawables.length == 4) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setAlpha((int) (alpha * 255));
                }
            }
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * 设置只会改变背景渐变的View
     *
     * @param alpha 指定渐变的透明度
     */
    private void applyAlphaOnlyViews(float alpha) {
        for (View v : alphaOnlyViews) {
            if (v == null) continue;
            applyBackgroundAlpha(alpha, v);
        }
    }

    private void applyTextAlpha(float alpha, TextView textView) {
        //对文本色的渐变
        textView.setTextColor(textView.getTextColors().withAlpha((int) (alpha * 255)));
    }

    private void applyImageAlpha(float alpha, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        //对 ImageView 的渐变
        drawable.setAlpha((int) (alpha * 255));
        // Setting the drawable back and invalidating makes the image redraw with the new alpha.
        imageView.setImageDrawable(drawable);
        imageView.invalidate();
    }


    private void applyBackgroundAlpha(float alpha, View v) {
        Drawable bg = v.getBackground();
        if (bg != null) {
            bg.setAlpha((int) (alpha * 255));
            v.setBackgroundDrawable(bg);
        }
    }

    /**
     * Applies the alpha without clamping or passing it through the curve.
     */
    public void setAlpha(float alpha) {
        currentAlpha = alpha;
        applyAlphaToViews(alpha);
        applyAlphaOnlyViews(alpha);
    }

    public AlphaCurve getAlphaCurve() {
        if (alphaCurve == null) {//保证返回一个不空的值
            alphaCurve = new LinearAlphaCurve();
        }
        return alphaCurve;
    }

    /**
     * Returns -1 until setAlpha or scrollTo has run at least once.
     */
    public float getAlpha() {
        return currentAlpha;
    }

    private void checkRange(int dy) {
        if (dy >= maxHeight) {
            inRange = false;
        } else {
            inRange = true;
        }
    }
}
