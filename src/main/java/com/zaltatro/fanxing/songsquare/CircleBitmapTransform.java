/*
 * Draws a ring on the same bitmap that AvatarTransformation produces, scaled to that bitmap's
 * size.
 */
package com.zaltatro.fanxing.songsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.zaltatro.glide.AvatarTransformation;

/** A circle avatar with a ring, marking the anchor chosen to serve. */
public class CircleBitmapTransform extends AvatarTransformation {
    public CircleBitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap out = super.transform(pool, source, outWidth, outHeight);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        // The stroke is a twentieth of the width: a 200 px avatar gets 10 px.
        ring.setStrokeWidth(out.getWidth() / 20f);
        ring.setColor(0xff00b8a9);
        // The radius is pulled in by half the stroke so the ring's outer edge meets the bitmap
        // edge: 200 px gives 100 - 5 = 95.
        new Canvas(out).drawCircle(out.getWidth() / 2f, out.getHeight() / 2f, out.getWidth() / 2f - ring.getStrokeWidth() / 2, ring);
        return out;
    }
}
