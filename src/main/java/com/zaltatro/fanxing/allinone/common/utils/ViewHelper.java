package com.zaltatro.fanxing.allinone.common.utils;

import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;

public final class ViewHelper {
    private ViewHelper() {
    }

    /** The view with id under root, with listener set as its click listener. */
    public static View findClickable(View root, int id, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    public static String getString(int resId) {
        return KGCommonApplication.getContext().getString(resId);
    }
}
