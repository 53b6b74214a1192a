// Stand-in: Glide's request manager under its shrunk name, as the module's code calls it (g.b(context),
// g.a(activity or fragment), then a(url) and the one-letter request options). Each call hands on to
// Glide 3.7.0, which does the loading.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.d;
import com.bumptech.glide.request.target.Target;

public class g {
    private final RequestManager mManager;

    private g(RequestManager manager) {
        mManager = manager;
    }

    public static g b(Context context) {
        return new g(Glide.with(context));
    }

    public static g a(Activity activity) {
        return new g(Glide.with(activity));
    }

    public static g a(Fragment fragment) {
        return new g(Glide.with(fragment));
    }

    /** load(url) */
    public Request a(String url) {
        return new Request(mManager.load(url));
    }

    /** pauseRequests() */
    public void b() {
        mManager.pauseRequests();
    }

    /** resumeRequests() */
    public void c() {
        mManager.resumeRequests();
    }

    /** A request being built: as a drawable, or after j() as a bitmap. */
    public static class Request {
        private DrawableTypeRequest<String> mDrawable;
        private BitmapRequestBuilder<String, Bitmap> mBitmap;
        private GenericRequestBuilder<String, ?, ?, ?> mBuilder;

        Request(DrawableTypeRequest<String> request) {
            mDrawable = request;
            mBuilder = request;
        }

        /** asBitmap() */
        public Request j() {
            if (mDrawable != null) {
                mBitmap = mDrawable.asBitmap();
                mBuilder = mBitmap;
                mDrawable = null;
            }
            return this;
        }

        /** placeholder(resId) */
        public Request a(int resId) {
            mBuilder.placeholder(resId);
            return this;
        }

        public Request b(int resId) {
            return a(resId);
        }

        /** placeholder(drawable) */
        public Request a(Drawable drawable) {
            mBuilder.placeholder(drawable);
            return this;
        }

        /** error(resId) */
        public Request e(int resId) {
            mBuilder.error(resId);
            return this;
        }

        /** transform(transformations) */
        public Request a(d... transformations) {
            if (mDrawable != null) {
                mDrawable.transform(transformations);
            } else {
                mBitmap.transform(transformations);
            }
            return this;
        }

        /** skipMemoryCache(skip) */
        public Request a(boolean skip) {
            mBuilder.skipMemoryCache(skip);
            return this;
        }

        /** diskCacheStrategy(strategy) */
        public Request a(DiskCacheStrategy strategy) {
            mBuilder.diskCacheStrategy(strategy);
            return this;
        }

        /** into(view) */
        public void a(ImageView view) {
            mBuilder.into(view);
        }

        /** into(target): the bitmap (after j()) goes to the target. */
        public void a(Target<Bitmap> target) {
            j();
            mBitmap.into(target);
        }
    }
}
