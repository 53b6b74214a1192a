/*
 * Glide calls transform on each loaded bitmap and caches the result under getId. getId includes
 * the ring colour and width, so results with different rings are cached separately.
 */
package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Crops a picture to the circle that fits its centre, with an optional ring around it. */
public class CircleCropTransformation extends BitmapTransformation {
    private final int mBorderColor;
    private final int mBorderWidth;

    public CircleCropTransformation(Context context) {
        this(context, 0, 0);
    }

    public CircleCropTransformation(Context context, int borderColor, int borderWidth) {
        super(context);
        mBorderColor = borderColor;
        mBorderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Reuses a bitmap from Glide's pool when one of this size and config is free; otherwise it
        // allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moves the shader rather than the canvas, so the circle can be drawn at (r, r). For
        // example, a 300x200 source gives size 200 and shifts the image 50 pixels left, which
        // centres it.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderWidth > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(mBorderColor);
            ring.setStrokeWidth(mBorderWidth);
            // A stroke straddles its path, so the radius is pulled in by half the stroke width.
            // With size 100 and width 4 the radius is 48, and the ring covers 46 to 50, staying
            // inside the bitmap.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, ring);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + mBorderColor + "_" + mBorderWidth;
    }
}
