/*
 * attach inserts the layout into the activity's decor view as its first child, so it fills the
 * window and is drawn before the decor's other children.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A full-window layer laid over an activity's decor, below its content. */
public class ContainerLayout extends FrameLayout {
    public ContainerLayout(Context context) {
        super(context);
    }

    public void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A layout that already has a parent is left where it is, even if that parent is another
        // activity's decor; this also keeps a second attach from failing, since a view can have
        // only one parent.
        if (getParent() == null) {
            decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
