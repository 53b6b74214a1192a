/*
 * Turns drawables into bitmaps and crops, scales, blurs, saves and recycles bitmaps. The blur
 * reads the pixels into an int array, runs a horizontal and then a vertical box-average pass over
 * that array, and writes them back. The context overload shrinks the image to an eighth first, so
 * a small radius spreads widely.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap work: from a drawable, crop, scale, blur, save, recycle. */
public class BitmapUtils {

    /** The drawable drawn on a bitmap of its own size, or of the screen's when it has none. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The BitmapDrawable's own bitmap is returned, not a copy, so recycling the result also
        // empties the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is drawn at
        // screen size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DensityUtils.getScreenWidth(null);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DensityUtils.getScreenHeight(null);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Width and height are clamped to what lies right of x and below y, and to at least 1: a
        // 100-pixel-wide bitmap with x 80 and width 50 gives 20. x and y must already lie inside
        // the bitmap.
        width = Math.max(1, Math.min(width, bitmap.getWidth() - x));
        height = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** The bottom share (0..1) of the bitmap's height, scaled by the given factors. */
    public static Bitmap cropAndScale(Bitmap bitmap, float share, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        // A share of 0.25 on a 400-pixel-high bitmap keeps 100 rows, starting at row 300.
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(bitmap.getHeight() * share)));
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, bitmap.getWidth(), height, matrix, true);
    }

    /** A box blur of the given radius; the bitmap itself is blurred when reuse is allowed and it can change. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        if (source == null) {
            return null;
        }
        // A copy is made unless reuse is allowed and the source is mutable, because setPixels
        // needs a mutable bitmap.
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, radius, true);
        boxBlur(pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                // Each line is copied first, so the averages read only pixels from before this
                // pass.
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line's ends and n counts the pixels actually
                // summed, so radius 3 at i 0 averages four pixels. A negative radius leaves n at
                // 0, and the division throws.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** The bitmap scaled down to an eighth of the given size and blurred, for a soft background. */
    public static Bitmap blur(Context context, Bitmap source, int width, int height) {
        // A 1080×1920 request blurs a 135×240 bitmap. When scaling returns the source object
        // itself, reuse is off, so the caller's bitmap is copied and left unchanged.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 8), Math.max(1, height / 8), true);
        return blur(small, 3, small != source);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        // try-with-resources closes the file on both paths; an IOException is logged and reported
        // as false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
