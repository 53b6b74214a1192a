package com.zaltatro.fanxing.allinone.sdk.user.detail;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;

/** A user's details, or the failure. */
public interface UserDetailCallback extends ResponseCallback<FxUserInfoEntity> {
}
