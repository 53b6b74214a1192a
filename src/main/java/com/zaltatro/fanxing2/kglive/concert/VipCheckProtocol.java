/*
 * Sends the current user's kugouId and the device IP address to the CONCERT_VIP_CHECK URL and
 * reports the whetherTrue flag of the JSON reply to the callback as a Boolean. The parameters are
 * read from GlobalUser and NetworkUtil at the moment fetch is called.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCheckProtocol extends BaseProtocol {

    public VipCheckProtocol(Context mContext) {
        super(mContext);
    }

    public void fetch(final ProtocolCallback<Boolean> callback) {
        // The id is read from GlobalUser at call time and is sent only when it is positive.
        if (GlobalUser.getKugouId() > 0) {
            put("kugouId", GlobalUser.getKugouId());
        }

        put("clientIp", NetworkUtil.getIpAddress());
        super.request(FxConfigKeys.CONCERT_VIP_CHECK, ConfigManager.getInstance().getConfig(FxConfigKeys.CONCERT_VIP_CHECK), new ResponseHandler<String>(String.class) {

            @Override
            public void success(String r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                LogUtil.debug("KugouLiveVipCheckProtocol", "success->" + r);
                // The flag defaults to false. The callback gets false for an empty body, a body
                // that is not a JSON object, or a whetherTrue value that does not read as a
                // boolean.
                boolean isVip = false;
                if (callback != null && !TextUtils.isEmpty(r)) {
                    try {
                        JSONObject json = new JSONObject(r);
                        // getBoolean throws JSONException when the key is missing. The catch then
                        // leaves isVip false.
                        isVip = json.getBoolean("whetherTrue");
                    } catch (JSONException e) {
                        LogHelper.printException(e);
                    }
                }

                if (callback != null) {
                    callback.success(isVip);
                }
            }

            ;

            @Override
            public void fail(int errCode, String errMsg, StreamError errStream) {
                // The message is logged, then the failure is forwarded unchanged.
                LogUtil.debug("KugouLiveVipCheckProtocol", "error->" + errMsg);
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }
            }
        });
    }
}
