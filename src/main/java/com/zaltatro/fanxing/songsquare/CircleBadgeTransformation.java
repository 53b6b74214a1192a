/*
 * A Glide bitmap transformation that turns an image into a round avatar with a coloured ring and a
 * text badge. The top-left square of the source is scaled to the requested size and clipped to a
 * circle. A ring in the badge colour is stroked around it, and a rounded rectangle of the same
 * colour carrying centred white text is drawn across the bottom. The constructor converts sizes to
 * pixels once. drawBadge reuses one Paint, resetting it between layers, and getId folds every
 * drawing parameter into the id.
 */
package com.zaltatro.fanxing.songsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DisplayUtils;

/**
 * Glide 图片圆形裁剪和角标处理
 */

public class CircleBadgeTransformation extends BitmapTransformation {

    private Paint paint;
    private int padding;
    private float borderWidth;
    private float textSize;
    private int color;
    private String text;

    private final static String TAG = CircleBadgeTransformation.class.getSimpleName();

    public CircleBadgeTransformation(Context context, String text, int textSize, int color,
                                     int borderWidth) {
        super(context);

        context = context.getApplicationContext();
        paint = new Paint();
        paint.setAntiAlias(true);
        this.borderWidth = borderWidth;
        this.text = text;
        if (text == null) {
            this.text = "";
        }
        // A non-positive text size falls back to 14 sp. The value is then converted to pixels, so
        // 14 sp at a scaled density of 2 becomes 28 px.
        if (textSize <= 0) {
            textSize = 14;
        }
        this.textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics());
        this.color = color;
        // A 5 dp inset keeps the badge away from the left, right and bottom edges, and it also
        // adds to the badge height.
        padding = DisplayUtils.dip2px(context, 5f);
    }

    private Bitmap drawBadge(Bitmap source, int size) {
        if (source == null) {
            return null;
        }
        // Only the top-left square of side min(width, height) is used. A 300x200 source crops to
        // 200x200 at the origin.
        int squareSize = Math.min(source.getWidth(), source.getHeight());

        Matrix matrix = new Matrix();
        // Maps the cropped square onto the output size. A 200 px square drawn at size 100 gives
        // 0.5.
        float scalePercent = size / (float) squareSize;//算出缩放的百分比。
        matrix.postScale(scalePercent, scalePercent);
        source = Bitmap.createBitmap(source, 0, 0, squareSize, squareSize, matrix, true);

        Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        float half = size / 2f;
        // The stroke is centred on this radius, so the outer half of the ring ends at half -
        // borderWidth/2 and stays inside the bitmap.
        float radius = half - borderWidth;
        //绘制圆形
        canvas.drawCircle(half, half, radius, paint);
        // With SRC_IN, source pixels survive only where the circle was just drawn, which makes the
        // round crop. The reset below must clear this mode, or the ring would be composited the
        // same way.
        paint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.save();
        canvas.restore();
        //绘制边框
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(half, half, radius, paint);
        canvas.save();
        canvas.restore();


        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        // Text bounds at the final text size give the badge height and let the text be centred.
        paint.getTextBounds(text, 0, text.length(), rect);

        paint.reset();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(color);//角标背景颜色
        paint.setStyle(Paint.Style.FILL);//实心背景

        int radiusText = DisplayUtils.dip2px(
                KGCommonApplication.getContext(), 4f);
        // The badge runs from padding to size - padding, and its top sits text height plus padding
        // above the bottom edge. With size 100, padding 10 and a 20 px text height, the rectangle
        // is (10, 70, 90, 100).
        RectF textRect = new RectF(padding,
                size - (rect.height() + padding), (size - padding), half * 2);

        canvas.drawRoundRect(textRect, radiusText, radiusText, paint);
        canvas.save();
        canvas.restore();

        paint.reset();
        paint.setTextSize(textSize);//字体大小
        paint.setColor(0xFFffffff);

        float tx = textRect.left + (textRect.width() - rect.width()) / 2;
        // Places the baseline so the text box, shifted up by the descent, is centred vertically.
        // With bottom 100, badge height 30, text height 20 and descent 4: 100 - (30 - 20 + 4) / 2
        // = 93.
        float ty = (textRect.bottom) - (textRect.height() - rect.height()
                + paint.descent()) / 2;
        canvas.drawText(text, tx, ty, paint);

        canvas.save();

        return output;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output is always square, using the smaller requested dimension.
        int size = Math.min(outWidth, outHeight);
        return drawBadge(toTransform, size);
    }

    /**
     * The id depends on the class name, text, colour and sizes.
     */
    @Override
    public String getId() {
        // Every field that changes the drawing goes into the id, so two instances built with
        // different text or colours get different ids.
        return getClass().getName() + "(text=" + text + ",color=" + color + ",textSize="
                + textSize + ",borderWidth=" + borderWidth + ",padding=" + padding + ")";
    }
}
