// Stand-in: Glide's GlideAnimation under its shrunk name, as the code's targets receive it.
package com.bumptech.glide.f.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c<R> extends GlideAnimation<R> {
}
