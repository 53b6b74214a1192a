/*
 * Glide calls transform on each loaded bitmap and caches the result under getId.
 */
package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Crops an avatar to a centred circle. */
public class AvatarTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    public AvatarTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The output is a square as wide as the source's shorter side, whatever outWidth and
        // outHeight ask for.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Canvas canvas = new Canvas(out);
        // Shifts the canvas so the circle centred on the source lands in the middle of the output.
        // For example, a 200x100 source gives size 100 and a shift of -50 in x and 0 in y, so the
        // circle at (100, 50) with radius 50 is drawn at (50, 50).
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        return out;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
