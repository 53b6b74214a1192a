/*
 * Builds its content view in code as a single frame with a fixed id. On first creation only, it
 * adds the profile-editing fragment to that frame with the fragment's title shown.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.slide.DelegateSwipeBackActivity;
import com.zaltatro.fanxing2.R;

/** Hosts the profile editor; the intent's extras (cur_user_id) become its arguments. */
public class EditMyInfoActivity extends DelegateSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the transaction, and the fragment manager when restoring, find this
        // container.
        container.setId(R.id.fx_edit_my_info_container);
        setContentView(container);
        // On recreation the fragment manager restores the fragment it already has, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            EditMyInfoFragment fragment = new EditMyInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setTitleVisible(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fx_edit_my_info_container, fragment).commit();
        }
    }
}
