/*
 * Shows the signed-in user's nickname in a TextView made in code. The text is read from GlobalUser
 * only when refresh runs, so it goes stale until refresh is called again.
 */
package com.zaltatro.fanxing.allinone.user.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.user.view.UserView;
import com.zaltatro.fanxing.base.global.GlobalUser;

/** The signed-in user's nickname, or nothing when signed out. */
public class UserViewDelegate implements UserView {
    private final TextView mNickName;

    public UserViewDelegate(Activity activity) {
        mNickName = new TextView(activity);
        // Filled once here so the view is not blank before the first outside refresh.
        refresh();
    }

    @Override
    public View getView() {
        return mNickName;
    }

    @Override
    public void refresh() {
        FxUserInfoEntity user = GlobalUser.getUserInfo();
        mNickName.setText(user == null ? "" : user.getNickName());
    }
}
