/*
 * Base activity that plays one fixed enter/exit animation pair when it is created, when
 * onStartActivity is called and when it finishes. It forwards onStart, onResume, onPause and
 * onDestroy to two optional delegates, each after the framework call. A delegate is skipped while
 * its field is null, and the base delegate exists only after getBaseDelegate has been called.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.common.base.CommonDelegate;
import com.zaltatro.fanxing.base.BaseDelegate;
import com.zaltatro.fanxing.slide.SwipeBackActivity;
import com.zaltatro.fanxing2.R;

public class AbsFxUserInfoActivity extends SwipeBackActivity {
    private BaseDelegate baseDelegate;
    private CommonDelegate commonDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fx_user_info_enter, R.anim.fx_user_info_exit);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.baseDelegate != null) {
            this.baseDelegate.onStart();
        }
        if (this.commonDelegate != null) {
            this.commonDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.baseDelegate != null) {
            this.baseDelegate.onResume();
        }
        if (this.commonDelegate != null) {
            this.commonDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.baseDelegate != null) {
            this.baseDelegate.onPause();
        }
        if (this.commonDelegate != null) {
            this.commonDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.baseDelegate != null) {
            this.baseDelegate.onDestroy();
        }
        if (this.commonDelegate != null) {
            this.commonDelegate.onDestroy();
        }
    }

    /**
     * Creates the base delegate on the first call and returns that same instance afterwards;
     * lifecycle forwarding to it begins only once this has run.
     */
    public BaseDelegate getBaseDelegate() {
        if (this.baseDelegate == null) {
            this.baseDelegate = new BaseDelegate();
        }
        return this.baseDelegate;
    }

    /**
     * Ignores the intent and only applies the transition pair.
     */
    public void onStartActivity(Intent intent) {
        overridePendingTransition(R.anim.fx_user_info_enter, R.anim.fx_user_info_exit);
    }

    @Override
    public void finish() {
        // The transition override follows super.finish() because Android applies it to the finish
        // that was just requested.
        super.finish();
        overridePendingTransition(R.anim.fx_user_info_enter, R.anim.fx_user_info_exit);
    }
}
