package com.zaltatro.fanxing.allinone.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.glide.CircleCropTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a picture over Glide 3.7.0: ImageLoader.with(context).load(url) then the options
 * (placeholder, error, resize, scale type, circle, border, rounded corners) and into(view); or the
 * callbacks and request(), which loads the picture as a bitmap for them.
 */
public class ImageLoader {
    static {
        // Glide keeps its request in a view tag of its own, so views it loads into keep their tags.
        // Glide refuses the call once a request has already used a tag (or the id is set), so a
        // refused call leaves the tag Glide already has.
        try {
            com.bumptech.glide.request.target.ViewTarget.setTagId(com.zaltatro.fanxing2.R.id.glide_tag);
        } catch (IllegalArgumentException alreadyUsed) {
            // Glide's tag is already fixed
        }
    }

    /**
     * Sets Glide's view tag before any picture loads; the application calls it when it starts.
     */
    public static void init() {
        // the class's static block does the work
    }

    private final Context mContext;
    private String mUrl;
    private int mResId;
    private int mPlaceholder;
    private int mError;
    private int mWidth;
    private int mHeight;
    private ImageView.ScaleType mScaleType;
    private boolean mCircle;
    private int mBorderWidth;
    private int mBorderColor;
    private int mCornerRadius;
    private ImageLoadCallback mLoadCallback;
    private ImageCallback mBitmapCallback;

    protected ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    public ImageLoader load(int resId) {
        mResId = resId;
        return this;
    }

    public ImageLoader loadResource(int resId) {
        return load(resId);
    }

    public ImageLoader placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        mError = resId;
        return this;
    }

    public ImageLoader resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public ImageLoader scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public ImageLoader circleCrop() {
        mCircle = true;
        return this;
    }

    public ImageLoader asCircle() {
        return circleCrop();
    }

    public ImageLoader circle() {
        return circleCrop();
    }

    public ImageLoader border(int width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
        return this;
    }

    public ImageLoader cornerRadius(int radius) {
        mCornerRadius = radius;
        return this;
    }

    public ImageLoader radius(int radius) {
        return cornerRadius(radius);
    }

    public ImageLoader roundedCorner(int radius) {
        return cornerRadius(radius);
    }

    public ImageLoader build() {
        return this;
    }

    /** The loaded bitmap goes to the callback (load with request()). */
    public ImageLoader listener(ImageCallback callback) {
        mBitmapCallback = callback;
        return this;
    }

    /** The result goes to the callback: the drawable shown by into(view), or the bitmap of request(). */
    public ImageLoader listener(ImageLoadCallback callback) {
        mLoadCallback = callback;
        return this;
    }

    public ImageLoader callback(ImageLoadCallback callback) {
        return listener(callback);
    }

    private Object model() {
        return mUrl != null ? mUrl : mResId != 0 ? (Object) mResId : "";
    }

    private List<BitmapTransformation> transformations() {
        List<BitmapTransformation> list = new ArrayList<>();
        if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            list.add(new CenterCrop(mContext));
        }
        if (mCircle) {
            list.add(new CircleCropTransformation(mContext, mBorderColor, mBorderWidth));
        } else if (mCornerRadius > 0) {
            list.add(new RoundedCorners(mContext, mCornerRadius));
        }
        return list;
    }

    public void into(ImageView view) {
        if (view == null) {
            return;
        }
        if (mScaleType != null) {
            view.setScaleType(mScaleType);
        }
        DrawableRequestBuilder<Object> request = Glide.with(mContext).load(model());
        if (mPlaceholder != 0) {
            request.placeholder(mPlaceholder);
        }
        if (mError != 0 || mPlaceholder != 0) {
            request.error(mError != 0 ? mError : mPlaceholder);
        }
        if (mWidth > 0 && mHeight > 0) {
            request.override(mWidth, mHeight);
        }
        List<BitmapTransformation> transformations = transformations();
        if (!transformations.isEmpty()) {
            request.transform(transformations.toArray(new BitmapTransformation[0]));
        }
        if (mLoadCallback != null) {
            final ImageLoadCallback callback = mLoadCallback;
            request.listener(new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean first) {
                    callback.onError(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                        boolean fromMemoryCache, boolean first) {
                    callback.onResult(resource);
                    return false;
                }
            });
        }
        request.into(view);
    }

    /** Loads the picture as a bitmap for the callbacks. */
    public void request() {
        BitmapRequestBuilder<Object, Bitmap> request = Glide.with(mContext).load(model()).asBitmap();
        List<BitmapTransformation> transformations = transformations();
        if (!transformations.isEmpty()) {
            request.transform(transformations.toArray(new BitmapTransformation[0]));
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (mBitmapCallback != null) {
                    mBitmapCallback.onResult(bitmap);
                }
                if (mLoadCallback != null) {
                    mLoadCallback.onResult(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (mBitmapCallback != null) {
                    mBitmapCallback.onBitmapFailed(e);
                }
                if (mLoadCallback != null) {
                    mLoadCallback.onError(false);
                }
            }
        };
        if (mWidth > 0 && mHeight > 0) {
            request.override(mWidth, mHeight);
        }
        request.into(target);
    }

    /** Rounds a picture's corners by the given radius. */
    private static class RoundedCorners extends BitmapTransformation {
        private final int mRadius;

        RoundedCorners(Context context, int radius) {
            super(context);
            mRadius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "RoundedCorners" + mRadius;
        }
    }
}
