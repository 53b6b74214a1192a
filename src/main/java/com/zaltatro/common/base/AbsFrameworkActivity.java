package com.zaltatro.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;

/**
 * The base of the module's activities: an activity with onEvent methods is registered on the
 * event bus while it exists.
 */
public class AbsFrameworkActivity extends AppCompatActivity {
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isActivityDestroyed() {
        return mDestroyed || isFinishing();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
