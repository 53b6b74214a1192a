/*
 * Turns a picture into JPEG bytes at quality 85 on RxJava's io scheduler. A Builder fixes the
 * source: a Bitmap, or a content Uri read through the Activity's ContentResolver. The caller
 * checks isFromBitmap to pick compressFromBitmap or compressFromUri. Both hand a Callable to
 * compress, which calls it inside a map step, so decoding and compression run only after
 * subscription and on the io scheduler.
 */
package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;


/** Compresses a cropped picture (a bitmap, or the Uri it was saved to) to JPEG bytes, off the caller's thread. */
public class ImageLoader {
    private static final int QUALITY = 85;
    /**
     * The builder that was used sets one source: mBitmap from the Bitmap constructor, or mUri and
     * mActivity from the Uri constructor; the rest stay null.
     */
    private final Bitmap mBitmap;
    private final Uri mUri;
    private final Activity mActivity;

    private ImageLoader(Builder builder) {
        mBitmap = builder.bitmap;
        mUri = builder.uri;
        mActivity = builder.activity;
    }

    public boolean isFromBitmap() {
        return mBitmap != null;
    }

    public rx.Observable<ByteArrayOutputStream> compressFromBitmap() {
        return compress(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return mBitmap;
            }
        });
    }

    public rx.Observable<ByteArrayOutputStream> compressFromUri() {
        return compress(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // try-with-resources closes the stream once decoding ends, including when decoding
                // throws.
                try (InputStream in = mActivity.getContentResolver().openInputStream(mUri)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        });
    }

    private rx.Observable<ByteArrayOutputStream> compress(final Callable<Bitmap> source) {
        // just() emits a single dummy item, so the map body runs once for each subscription
        // instead of at call time.
        return rx.Observable.just(new Object()).map(new rx.functions.Func1<Object, ByteArrayOutputStream>() {
            @Override
            public ByteArrayOutputStream call(Object ignored) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // If the source yields null (for example BitmapFactory cannot decode the
                    // data), compress throws here, and the subscriber receives the error.
                    source.call().compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                    return out;
                } catch (Exception e) {
                    // Wrapping in RuntimeException lets checked exceptions from the source reach
                    // the subscriber's onError.
                    throw new RuntimeException(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public static class Builder {
        private Bitmap bitmap;
        private Uri uri;
        private Activity activity;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Builder(Uri uri, Activity activity) {
            this.uri = uri;
            this.activity = activity;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
