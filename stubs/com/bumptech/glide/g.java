package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Adapter under the obfuscated name the code uses for Glide's entry point and request builder
 * (no served jar has it). Each member hands on to Glide 3.7.0: b(Context)/a(Activity) = with,
 * a(String) = load, j() = asBitmap, a(int) = placeholder, b(int) = error, a(d[]) = transform,
 * a(boolean) = skipMemoryCache, a(load.b.b) = diskCacheStrategy, a(ImageView) = into.
 */
public class g {
    private final RequestManager manager;
    private DrawableRequestBuilder<String> drawable;
    private BitmapRequestBuilder<String, android.graphics.Bitmap> bitmap;

    private g(RequestManager manager) {
        this.manager = manager;
    }

    public static g b(Context context) {
        return new g(Glide.with(context));
    }

    public static g a(Activity activity) {
        return new g(Glide.with(activity));
    }

    public g a(String url) {
        drawable = manager.load(url);
        return this;
    }

    public g j() {
        bitmap = ((DrawableTypeRequest<String>) drawable).asBitmap();
        return this;
    }

    public g a(int placeholder) {
        if (bitmap != null) {
            bitmap.placeholder(placeholder);
        } else {
            drawable.placeholder(placeholder);
        }
        return this;
    }

    public g b(int error) {
        if (bitmap != null) {
            bitmap.error(error);
        } else {
            drawable.error(error);
        }
        return this;
    }

    public g a(com.bumptech.glide.load.resource.bitmap.d[] transformations) {
        BitmapTransformation[] t = transformations;
        if (bitmap != null) {
            bitmap.transform(t);
        } else {
            drawable.bitmapTransform(t);
        }
        return this;
    }

    public g a(boolean skipMemoryCache) {
        if (bitmap != null) {
            bitmap.skipMemoryCache(skipMemoryCache);
        } else {
            drawable.skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    public g a(com.bumptech.glide.load.b.b strategy) {
        if (bitmap != null) {
            bitmap.diskCacheStrategy(strategy.strategy);
        } else {
            drawable.diskCacheStrategy(strategy.strategy);
        }
        return this;
    }

    public void a(ImageView view) {
        if (bitmap != null) {
            bitmap.into(view);
        } else {
            drawable.into(view);
        }
    }
}
