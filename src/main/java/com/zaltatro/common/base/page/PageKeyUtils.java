/*
 * Finds page ids: an activity's from its class's PageKey annotation and a view's from a view tag,
 * each falling back to DEFAULT_PAGE_ID.
 */
package com.zaltatro.common.base.page;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing2.R;

/**
 * Page ids of activities (their @PageKey) and of views (a tag set on the view).
 */
public final class PageKeyUtils {
    public static final int DEFAULT_PAGE_ID = 528178838;

    private PageKeyUtils() {
    }

    public static int getPageId(Activity activity) {
        // PageKey is not marked inherited, so a subclass of an annotated activity gets the
        // default.
        PageKey key = activity == null ? null : activity.getClass().getAnnotation(PageKey.class);
        return key != null ? key.id() : DEFAULT_PAGE_ID;
    }

    public static int getViewPageId(View view) {
        Object id = view.getTag(R.id.fx_page_id_tag);
        // A missing or non-Integer tag gives the default; the view must not be null.
        return id instanceof Integer ? (Integer) id : DEFAULT_PAGE_ID;
    }

    public static String getViewPageTag(View view) {
        Object tag = view.getTag(R.id.fx_page_tag);
        return tag instanceof String ? (String) tag : null;
    }
}
