package com.zaltatro.common.sharev2.tools;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the larger app's Weibo share host screen: the stand-in SDK shares without it. */
public class KGShareMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
