package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** A title dialog whose buttons hide the keyboard and hand a bundle of extras to their callback. */
public abstract class BaseDialog extends TitleDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    protected void fillExtras(Bundle extras) {
    }

    protected void onButtonClick(View view) {
        hideKeyboard(view);
    }
}
