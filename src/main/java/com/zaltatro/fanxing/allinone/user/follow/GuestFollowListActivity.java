/*
 * Hosts GuestFollowListFragment in a swipe-back activity and passes the launching intent's extras
 * to it as arguments. The fragment is only added on first creation. On recreation with saved
 * state, the fragment manager restores the existing fragment, and the fansFragment field stays
 * null.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.os.Bundle;

import com.zaltatro.fanxing.slide.DelegateSwipeBackActivity;
import com.zaltatro.fanxing2.AppResources.IdResources;
import com.zaltatro.fanxing2.AppResources.LayoutResources;

public class GuestFollowListActivity extends DelegateSwipeBackActivity {
    private GuestFollowListFragment fansFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.guestFollowListActivity);
        // Adding the fragment again after recreation would stack a second copy in the container,
        // so this step runs only when there is no saved state.
        if (savedInstanceState == null) {
            fansFragment = new GuestFollowListFragment();
            Bundle bundle = getIntent().getExtras();
            fansFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(IdResources.fragmentContainer, fansFragment).commit();

        }
    }
}
