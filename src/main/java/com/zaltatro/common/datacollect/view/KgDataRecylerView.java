/*
 * A RecyclerView that adds no behaviour; both constructors pass straight through.
 */
package com.zaltatro.common.datacollect.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The RecyclerView of the module's lists. */
public class KgDataRecylerView extends RecyclerView {

    public KgDataRecylerView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public KgDataRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
