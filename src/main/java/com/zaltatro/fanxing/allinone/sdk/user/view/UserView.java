package com.zaltatro.fanxing.allinone.sdk.user.view;

import android.view.View;

/** A view of the signed-in user that another module places in its own screen. */
public interface UserView {
    View getView();

    void refresh();
}
