/*
 * A shared facade that passes navigation to PageRouter.open and returns its result: false for a
 * null context or an id this build has no page for.
 */
package com.zaltatro.fanxing.router;

import android.content.Context;
import android.os.Bundle;

/** Opens a page by its @PageInfo id. */
public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public boolean navigate(Context context, int pageId, Bundle args) {
        return PageRouter.getInstance().open(context, pageId, args);
    }
}
