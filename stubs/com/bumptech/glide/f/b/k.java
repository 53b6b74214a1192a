// Stand-in: Glide's ViewTarget under its shrunk name: the view is field a, a(resource, animation)
// takes the resource, a(h) asks for the target size. Glide 3.7.0 drives it.
package com.bumptech.glide.f.b;

import android.view.View;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

public abstract class k<T extends View, Z> extends ViewTarget<T, Z> {
    protected final T a;

    public k(T view) {
        super(view);
        a = view;
    }

    public abstract void a(Z resource, c<? super Z> animation);

    /** The size the resource is loaded at: the view's laid-out size unless overridden. */
    public void a(final h callback) {
        super.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                callback.a(width, height);
            }
        });
    }

    @Override
    public void getSize(final SizeReadyCallback cb) {
        a(new h() {
            @Override
            public void a(int width, int height) {
                cb.onSizeReady(width, height);
            }
        });
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        a(resource, wrap(animation));
    }

    static <R> c<R> wrap(final GlideAnimation<R> animation) {
        return new c<R>() {
            @Override
            public boolean animate(R current, ViewAdapter adapter) {
                return animation != null && animation.animate(current, adapter);
            }
        };
    }
}
