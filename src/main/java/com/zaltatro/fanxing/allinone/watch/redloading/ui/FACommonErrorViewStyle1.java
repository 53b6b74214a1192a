/*
 * Error or empty state view built in code: a centered vertical layout with an image above a text
 * line. show fills both children and makes the view visible, and hide removes the whole view from
 * the layout with GONE.
 */
package com.zaltatro.fanxing.allinone.watch.redloading.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's error, empty or loading state: a picture over a line of text; a tap retries.
 */
public class FACommonErrorViewStyle1 extends LinearLayout {
    private final ImageView mImage;
    private final TextView mText;

    public FACommonErrorViewStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show(int imageRes, CharSequence text) {
        // A resource of 0 leaves the old picture in place but hides the image, so only the text is
        // shown.
        if (imageRes != 0) {
            mImage.setImageResource(imageRes);
        }
        mImage.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        mText.setText(text);
        // The view itself is made visible last, after both children are filled.
        setVisibility(VISIBLE);
    }

    public CharSequence getText() {
        return mText.getText();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
