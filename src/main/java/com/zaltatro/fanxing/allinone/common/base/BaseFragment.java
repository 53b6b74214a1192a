package com.zaltatro.fanxing.allinone.common.base;

import com.zaltatro.common.base.AbsFrameworkFragment;

/** A page that hears when its activity's window gains or loses focus. */
public class BaseFragment extends AbsFrameworkFragment {

    public void onActivityWindowFocusChanged(boolean hasFocus) {
    }
}
