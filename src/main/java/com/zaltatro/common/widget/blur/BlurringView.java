/*
 * On each draw it renders the source view into a shrunk bitmap and blurs it with two box passes,
 * rows first and then columns. It then stretches the bitmap over this view and paints the overlay
 * colour on top. The setters store values and invalidate, except setBlurredView, which does not.
 * The caller must therefore invalidate when the source changes.
 */
package com.zaltatro.common.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view under an overlay colour: the view is drawn shrunk by the
 * downsample factor, box-blurred by the radius (in shrunk pixels) and stretched back.
 */
public class BlurringView extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View mBlurredView;
    private int mOverlayColor;
    /**
     * Both radius and factor start at 1 and their setters clamp them to at least 1, so onDraw
     * never divides by zero.
     */
    private int mRadius = 1;
    private int mDownsample = 1;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        mBlurredView = view;
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        mRadius = Math.max(1, radius);
        invalidate();
    }

    public void setDownsampleFactor(int factor) {
        mDownsample = Math.max(1, factor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no source, or a source that has no size yet, the blur is skipped but the overlay
        // colour is still painted.
        if (mBlurredView != null && mBlurredView.getWidth() > 0 && mBlurredView.getHeight() > 0) {
            // A 1080x600 source with factor 4 gives a 270x150 bitmap. Math.max keeps each side at
            // 1 or more when the source is smaller than the factor.
            int w = Math.max(1, mBlurredView.getWidth() / mDownsample);
            int h = Math.max(1, mBlurredView.getHeight() / mDownsample);
            Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(small);
            // Scaling the canvas by 1/factor makes the full-size view fit into the small bitmap.
            c.scale(1f / mDownsample, 1f / mDownsample);
            mBlurredView.draw(c);
            boxBlur(small, mRadius);
            // A null source rect uses the whole bitmap, and the bitmap-filtering paint smooths the
            // stretch back to this view's size.
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
            // A new bitmap is allocated on every frame and recycled once it has been drawn.
            small.recycle();
        }
        // The colour is painted last so it tints the blurred image; colour 0 adds nothing visible.
        canvas.drawColor(mOverlayColor);
    }

    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        // The first pass runs along rows (step 1, next row w) into dst. The second runs along
        // columns (step w, next column 1) from dst back into src, so src ends up holding the
        // result written back by setPixels.
        blurPass(src, dst, w, h, radius, 1, w);
        blurPass(dst, src, h, w, radius, w, 1);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours along one direction (step) within the radius. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges, so border pixels average fewer samples: with
                // radius 2, pixel 0 covers k = 0..2 and n = 3. Each pass costs about width x
                // height x (2 x radius + 1) reads.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit makes the int
                    // negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                // Integer division truncates each channel. n is at least 1 because the window
                // always contains i.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
