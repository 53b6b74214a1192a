/*
 * A library wheel that draws its own selection band. It builds a transparent center paint and a
 * skin-colored divider paint after the base init. When drawing, it stretches centerDrawable over
 * the band, or draws two divider lines around the band if there is no drawable.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.entity.SkinColorKeys2;
import com.zaltatro.common.skinpro.manager.SkinManager;

/**
 * 自定义WheelView，绘制选中项的背景与分割线
 */
public class WheelView extends com.zaltatro.android.common.widget.wheel.WheelView {
    // Colors
    private static final int[] SHADOW_COLORS =
    new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

    private Paint centerPaint;
    private Paint dividerPaint;

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Runs after super.init so both paints exist before any draw, and reads the skin's line
        // color at that moment.
        initPaints();

    }

    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setColor(Color.TRANSPARENT);

        dividerPaint = new Paint();
        dividerPaint.setColor(SkinManager.getInstance().getColor(SkinColorKeys2.LINE));
    }

    protected void drawSelectionBackground(Canvas canvas) {
        // The band is 1.2 times half an item tall on each side of center, with integer truncation.
        // For an item height of 100, halfItemHeight is 50 and halfHeight is 60, so the band runs
        // from centerY−60 to centerY+60.
        int centerY = getHeight() / 2 ;

        int halfItemHeight = getItemHeight() / 2 ;
        int halfHeight = (int) (halfItemHeight * 1.2);

        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerY - halfHeight, getWidth(), centerY + halfHeight);
            centerDrawable.draw(canvas);
        }
        else {
            //自己实现分割线的绘制
            drawDividers(canvas, centerY, halfHeight);
        }

    }

    private void drawDividers(Canvas canvas, int centerY, int halfHeight) {
        canvas.drawLine(0, centerY - halfHeight - 1, getWidth() * 2, centerY - halfHeight, dividerPaint);
        // Painted with the transparent center paint, so this rectangle adds nothing visible
        // between the two lines.
        canvas.drawRect(new Rect(0, centerY - halfHeight, getWidth(), centerY + halfHeight), centerPaint);
        canvas.drawLine(0, centerY + halfHeight, getWidth() * 2, centerY + halfHeight + 1, dividerPaint);
    }

}
