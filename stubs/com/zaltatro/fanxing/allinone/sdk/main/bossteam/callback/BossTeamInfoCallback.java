package com.zaltatro.fanxing.allinone.sdk.main.bossteam.callback;

import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;

/**
 * The answer to MainSdkProxy.requestBossTeamInfo.
 */
public interface BossTeamInfoCallback {
    void onSuccess(BossTeamInfoEntity info);

    void onDataError();

    void onFail(int errorCode, String errorMsg);
}
