// Stand-in: Glide's SimpleTarget under its shrunk name: a(resource, animation) when the resource is
// ready, a(exception, errorDrawable) when the load fails. Glide 3.7.0 drives it.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g<Z> extends SimpleTarget<Z> {

    public abstract void a(Z resource, c<? super Z> animation);

    public void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Z resource, final GlideAnimation<? super Z> animation) {
        a(resource, k.wrap(animation));
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
