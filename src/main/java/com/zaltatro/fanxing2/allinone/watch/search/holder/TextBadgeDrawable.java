/*
 * Draws a text label over a GradientDrawable background in white, centered, antialiased text, 9sp
 * by default. The constructor measures the text once and stores intrinsic width and height, then
 * sets the bounds; draw paints the background and then the text inside the current bounds.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.zaltatro.fanxing.allinone.common.base.LogUtils;

/**
 * 文字标签
 */
public class TextBadgeDrawable extends GradientDrawable {
    private CharSequence text;
    private Paint textPaint;
    private float padding;
    private int textWidth;
    private int textHeight;

    public TextBadgeDrawable(Resources r, CharSequence text) {
        this(r, text, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                9.0F, r.getDisplayMetrics()));
    }

    public TextBadgeDrawable(Resources r, CharSequence text, float textSize) {
        this.text = text;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2.0F, r.getDisplayMetrics());
        // Text width plus 0.5 for rounding plus 2dp padding on each side; with 20.3px text and 4px
        // padding this is (int)28.8 = 28.
        textWidth = (int) (textPaint.measureText(text, 0, text.length())
                + 0.5 + padding * 2.0F);
        // Height is the font's integer line spacing plus padding above and below.
        textHeight = (int) (padding * 2.0F) + (textPaint.getFontMetricsInt(null));
        LogUtils.d("abc-search","mIntrinsicWidth = " + textWidth + ",mIntrinsicHeight = " + textHeight + ",getFontMetricsInt = " + textPaint.getFontMetricsInt(null));
        // The bounds are padding/2 shorter than the intrinsic height, e.g. 2px shorter with 4px
        // padding.
        setBounds(0, 0, textWidth, (int) (textHeight - padding / 2.0F));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The baseline sits 1.5 padding below the center, which roughly centers the glyphs
        // vertically.
        canvas.drawText(text, 0, text.length(), bounds.centerX(),
                bounds.centerY() + padding * 1.5F, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return textWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return textHeight;
    }
}
