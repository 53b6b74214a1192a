/*
 * Submits either a photo report or a feedback message to the endpoint configured for its type,
 * then passes the Boolean result or the failure to an optional callback. All parameters are put on
 * the request before it is sent, and the anonymous callback captures the listener so that replies
 * reach it after submit has returned.
 */
package com.zaltatro.fanxing.allinone.user.space.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.network.RequestCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.pro.network.TypedCallback;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing.util.LogUtil;

public class ReportRequest extends BaseRequest {
    public ReportRequest(Context context) {
        super(context);
    }

    public void submit(ReportType reportType, String nickName, long anchorId, String anchorName, long roomId, String contact, String reportUrl, String contents,
            ReportCallback listener) {
        final ReportCallback callback = listener;
        // Photo reports and feedback use different endpoints and parameter sets
        ConfigKey key = reportType == ReportType.REPORT_PHOTO ? FxConfigKeys.KEY_REPORT_PHOTO : FxConfigKeys.KEY_FEEDBACK;
        if (reportType == ReportType.REPORT_PHOTO) {
            put("nickName", nickName);
            put("starId", anchorId);
            put("starName", anchorName);
            put("roomId", roomId);
            put("contact", contact);
            put("url", reportUrl);
            put("contents", contents);
        } else {
            // Feedback sends anchorId under userId and takes roomId from the current live id, so
            // nickName, anchorName, reportUrl and the roomId argument are not sent.
            put("userId", anchorId);
            put("contact", contact);
            put("content", contents);
            put("roomId", UserModuleProxy.getInstance().getLiveId());
        }
        super.request(key, ConfigManager.getInstance().getUrl(key), new TypedCallback<Boolean>(Boolean.class) {
            @Override
            public void success(Object response, long requestId) {
                handleSuccess((Boolean) response, requestId);
            }

            public void handleSuccess(Boolean responseEntity, long requestId) {
                // A null listener is allowed, and the reply is then dropped.
                if (callback != null) {
                    callback.success(responseEntity);
                }
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // Every failure is logged before the listener is told.
                LogUtil.log("failed " + errMsg);
                handleFailure(errCode, callback, errMsg, error);
            }

            // Only server errors pass their own message on; all others get a generic network message
            private void handleFailure(int errCode, ReportCallback listener, String errMsg, StreamError error) {
                if (listener != null) {
                    if (error == StreamError.SERVER_ERROR) {
                        listener.fail(errCode, errMsg, error);
                    } else {
                        listener.fail(errCode, "网络请求错误", error);
                    }
                }
            }
        });
    }

    /**
     * Selects the endpoint and the parameter set; any value other than REPORT_PHOTO takes the
     * feedback path.
     */
    public enum ReportType {
        FEEDBACK,
        REPORT_PHOTO
    }

    /**
     * Fixes the callback's result type to Boolean.
     */
    public interface ReportCallback extends RequestCallback<Boolean> {
    }
}
