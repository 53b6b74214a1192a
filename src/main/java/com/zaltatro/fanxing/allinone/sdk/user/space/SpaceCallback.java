package com.zaltatro.fanxing.allinone.sdk.user.space;

import com.zaltatro.fanxing.pro.imp.SGetUserInfo;

/**
 * What a space page's parts read from the page: the loaded profile and whose page it is.
 */
public interface SpaceCallback {
    SGetUserInfo getUserInfo();

    boolean isSelf();
}
