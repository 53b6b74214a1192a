// Stand-in: part of the larger app's runtime-permission library (see KGPermission); it holds the
// explanation a prompt would show.
package com.zaltatro.common.permission;

import android.content.Context;

public class KGCommonRational {
    public final String title;
    public final String message;

    private KGCommonRational(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public static KGCommonRational newInstance(Context context, String title, String message) {
        return new KGCommonRational(title, message);
    }
}
