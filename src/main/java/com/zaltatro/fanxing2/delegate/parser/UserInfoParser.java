/*
 * Answers the user-info resource by building a new FxUserInfoFragment, whatever the Intent holds.
 */
package com.zaltatro.fanxing2.delegate.parser;

import android.content.Intent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.fanxing.allinone.user.space.mime.FxUserInfoFragment;

public class UserInfoParser implements ResourceParser {
    @Override
    public Object parse(Intent intent) {
        return createFragment(intent);
    }

    /**
     * A new fragment is built on every call, so two callers never share one.
     */
    public AbsFrameworkFragment createFragment(Intent intent) {
        return new FxUserInfoFragment();
    }
}
