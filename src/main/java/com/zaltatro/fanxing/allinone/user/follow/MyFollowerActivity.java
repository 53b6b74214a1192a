package com.zaltatro.fanxing.allinone.user.follow;

import android.os.Bundle;

import com.zaltatro.fanxing.base.global.GlobalUser;

/** The signed-in user's own follow list: the follow-list page for the user's kugou id. */
public class MyFollowerActivity extends GuestFollowListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("", GlobalUser.getKugouId());
        super.onCreate(savedInstanceState);
    }
}
