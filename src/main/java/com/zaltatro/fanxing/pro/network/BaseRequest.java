package com.zaltatro.fanxing.pro.network;

import android.content.Context;

import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;

/** A request of the mobile API (see BaseProtocol). */
public class BaseRequest extends BaseProtocol {
    public BaseRequest(Context context) {
        super(context);
    }

    /** Mobile-live endpoints take the logged-in user's kugou id with the session token. */
    public void setMobileLiveRequest(boolean mobileLiveRequest) {
        if (mobileLiveRequest) {
            addHeader("kugouId", String.valueOf(GlobalUser.getKugouId()));
        }
    }
}
