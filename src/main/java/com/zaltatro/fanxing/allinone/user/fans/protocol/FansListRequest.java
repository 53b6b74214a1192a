/*
 * Requests one page of a user's fans, optionally filtered by keyword, and passes the parsed
 * SGetFansListModel to the caller's callback. The address comes from config key fansListUrl, with
 * a built-in fallback. For page 1 only, an APM report starts before sending and ends in success or
 * fail, so its timing covers only the first page. Failures other than server errors reach the
 * caller with a fixed network message instead of the received text.
 */
package com.zaltatro.fanxing.allinone.user.fans.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.user.fans.entity.SGetFansListModel;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.JsonCallback;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

public class FansListRequest extends BaseProtocol {
    com.zaltatro.fanxing.allinone.common.apm.report.ApmReporter apmReport = new com.zaltatro.fanxing.allinone.common.apm.report.ApmReporter(ApmDataEnum.FANS_LIST_REQUEST, ApmDataEnum.FANS_LIST_REQUEST_RESULT);

    public FansListRequest(Context context) {
        super(context);
    }

    public void requestFansList(long userId, final int page, int pageSize, String keyWord, final FansListCallback callback) {
        // A null keyword becomes an empty string, so the keyword parameter is always sent.
        keyWord = keyWord == null ? "" : keyWord;
        put("userId", userId);
        put("page", page);
        put("pageSize", pageSize);
        put("keyword", keyWord);
        // Only the first page is measured; loading later pages does not restart or end the report.
        if (page == 1) {
            if (apmReport != null) {
                apmReport.start();
            }
        }
        String url = ConfigManager.getInstance().getConfig(ConfigKeys.fansListUrl);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/show-focus/json/v2/focus/fansList";
        }
        super.request(ConfigKeys.fansListUrl, url, new JsonCallback<SGetFansListModel>(SGetFansListModel.class) {

            @Override
            public void success(SGetFansListModel entity, long delay) {
                if (page == 1) {
                    if (apmReport != null) {
                        apmReport.setSuccess(true);
                        apmReport.end();
                    }
                }
                if (callback != null) {
                    callback.success(entity);
                }
            }

            @Override
            public void fail(int code, String msg, StreamError type) {
                LogUtil.log("failed " + msg);
                if (page == 1) {
                    if (apmReport != null) {
                        apmReport.setSuccess(false);
                        // Code 600001 and network errors are recorded with 100000 in place of the
                        // received code. Any other code is kept, for example a server code of 500
                        // is recorded as 500.
                        if (code != 600001 && type != StreamError.NETWORK_ERROR) {
                            apmReport.setError(BaseProtocol.getErrorType(type), "01", code);
                        } else {
                            apmReport.setError(BaseProtocol.getErrorType(type), "01", 100000);
                        }
                        apmReport.end();
                    }
                }
                if (callback != null) {
                    // Only SERVER_ERROR passes the server's message through. Other error types
                    // keep their code and type but get the fixed text.
                    if (type == StreamError.SERVER_ERROR) {
                        callback.fail(code, msg, type);
                    } else {
                        callback.fail(code, "网络请求错误", type);
                    }
                }
            }

        });
    }

    /**
     * Fixes the callback's result type to SGetFansListModel for fans list callers.
     */
    public interface FansListCallback extends ProtocolCallback<SGetFansListModel> {

    }
}
