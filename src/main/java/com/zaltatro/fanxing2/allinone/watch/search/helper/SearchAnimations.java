/*
 * Starts or stops the frame animation of an image view's drawable. Any drawable that is not an
 * AnimationDrawable is left alone.
 */
package com.zaltatro.fanxing2.allinone.watch.search.helper;

import android.widget.ImageView;

public class SearchAnimations {

    public static void startAnimation(ImageView imageView) {
        android.graphics.drawable.Drawable drawable = imageView.getDrawable();
        // A null drawable fails the instanceof check, so an image view with no drawable is a
        // no-op. The view itself must not be null.
        if (drawable instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) drawable).start();
        }
    }

    public static void stopAnimation(ImageView imageView) {
        android.graphics.drawable.Drawable drawable = imageView.getDrawable();
        if (drawable instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) drawable).stop();
        }
    }
}
