package com.zaltatro.common.userinfo;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the larger app's bind-phone screen (not part of this module); it closes as it opens. */
public class SetOrBindPhoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
