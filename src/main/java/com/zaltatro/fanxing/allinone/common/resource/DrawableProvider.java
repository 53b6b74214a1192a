/*
 * Looks up a drawable by its resource name in the app's package and loads it through
 * ContextCompat.
 */
package com.zaltatro.fanxing.allinone.common.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** Drawables by resource name (null when the app has none of that name). */
public class DrawableProvider {
    private final Context context;

    private DrawableProvider(Context context) {
        this.context = context;
    }

    public static DrawableProvider getInstance(Context context) {
        // Returns a new instance on every call. It keeps the application context, so it holds no
        // reference to an activity.
        return new DrawableProvider(context.getApplicationContext());
    }

    public Drawable getDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so null is returned instead of
        // loading an id that does not exist.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
