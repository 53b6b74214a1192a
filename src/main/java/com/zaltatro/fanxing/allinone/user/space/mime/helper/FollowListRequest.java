/*
 * Fetches the followed-anchor list with a JSON POST and reports its timing and outcome to
 * monitoring. requestFollowList builds the body and resolves the endpoint from UrlConfig, with a
 * built-in fallback. It wraps the caller's callback so that the first page feeds the APM reporter
 * and every request feeds the watchdog. loadLiveRoomList adapts the same call to the
 * LiveRoomListLoader contract: it fetches the current user's list and turns anchors who are live
 * into room-list entries.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.fawatchdog.core.WatchdogReporter;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.apm.report.ApmReporter;
import com.zaltatro.fanxing.allinone.common.network.http.BaseRequestProtocol;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConfig;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConstants;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.FollowInfoList;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.ILiveRoomListEntity;
import com.zaltatro.fanxing.media.loader.LiveRoomListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowListRequest extends BaseRequestProtocol implements LiveRoomListLoader {

    /**
     * Kept as a field so the wrapper callback's onFinish can report the URL that was actually
     * used.
     */
    private String requestUrl;
    /**
     * Null when the one-argument constructor is used, in which case every APM step below is
     * skipped.
     */
    ApmReporter apmReporter;

    public FollowListRequest(Context context) {
        super(context);
    }

    public FollowListRequest(Context context, boolean useApm2) {
        super(context);
        // useApm2 selects the second pair of APM metrics; the other branch uses the first pair and
        // also sets a parameter of "2".
        if (useApm2) {
            apmReporter = new ApmReporter(ApmDataEnum.FOLLOW_LIST_RATE_2, ApmDataEnum.FOLLOW_LIST_TIME_2);
        } else {
            apmReporter = new ApmReporter(ApmDataEnum.FOLLOW_LIST_RATE, ApmDataEnum.FOLLOW_LIST_TIME);
            apmReporter.setParam(String.valueOf(2));
        }
    }

    /**
     * 关注列表
     */
    public void requestFollowList(long kugouId, int page, int pageSize, final ResponseCallback<FollowInfoList> listener) {
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put with an int or long value only throws for a null name, so this
        // catch is not reached with these literal keys.
        try {
            jsonObject.put("kugouId", kugouId);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setCacheEnabled(false);
        String defaultUrl = "https://follow.example/show-focus/json/v2/focus/starFollowList";
        // A configured URL wins; a null or empty value falls back to the built-in default.
        requestUrl = UrlConfig.getInstance().getUrl(UrlConstants.FOLLOW_STAR_LIST);
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = defaultUrl;
        }
        /*apm计时*/
        long timer = SystemClock.elapsedRealtime();
        // Only page 1 is measured by APM, so loading later pages never starts or ends a
        // measurement.
        if (page == 1 && apmReporter != null) {
            apmReporter.start();
        }
        ResponseCallback<FollowInfoList> apmListener = new ResponseCallback<FollowInfoList>() {
            //拿到有效的返回 包括data为空
            boolean succeeded = false;

            @Override
            public void onSuccess(FollowInfoList followInfoList) {
                // The caller is notified before the measurement is closed.
                if (listener != null) {
                    listener.onSuccess(followInfoList);
                }
                if (page == 1 && apmReporter != null) {
                    apmReporter.setSuccess(true);
                    apmReporter.end();
                }
                succeeded = true;

            }

            @Override
            public void onNetworkError() {
                if (listener != null) {
                    listener.onNetworkError();
                }
                if (page == 1 && apmReporter != null) {
                    apmReporter.setSuccess(false);
                    apmReporter.setError(getErrorType(), "01", 100000);
                    apmReporter.end();
                }
            }

            @Override
            public void onFail(Integer errCode, String msg) {
                if (listener != null) {
                    listener.onFail(errCode,msg);
                }
                if (page == 1 && apmReporter != null) {
                    apmReporter.setSuccess(false);
                    // A null code is replaced by a fixed code so the failure is still recorded
                    // with an error value.
                    if (errCode == null) {
                        apmReporter.setError(getErrorType(), "01", 200001);
                    } else {
                        apmReporter.setError(getErrorType(), "01", errCode);
                    }
                    apmReporter.end();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                // Runs for every page and every outcome, reporting the milliseconds elapsed since
                // timer, cast to int, together with the success flag.
                WatchdogReporter.getInstance()
                        .reportRequest(requestUrl, (int) (SystemClock.elapsedRealtime() - timer), succeeded, 0);

            }


        };
        super.requestPost(requestUrl, jsonObject, apmListener);
    }

    @Override
    public void loadLiveRoomList(int page, int pageSize, final ILiveRoomListEntity.Callback callback) {
        // Always requests the follow list of the user held by GlobalUser.
        requestFollowList(GlobalUser.getKugouId(), page, pageSize, new ResponseCallback<FollowInfoList>() {
            @Override
            public void onSuccess(FollowInfoList followInfoList) {
                List<ILiveRoomListEntity> dataList = new ArrayList<>();
                // A null list yields an empty result and onSuccess(false, empty list) rather than
                // an error.
                if (followInfoList.list != null) {
                    for (int i = 0; i < followInfoList.list.size(); i++) {
                        CategoryAnchorInfo entity = followInfoList.list.get(i);
                        //只保留正在直播的主播
                        if (!entity.isLivingMobile() && !entity.isLivingPc()) {
                            continue;
                        }
                        MobileLiveRoomListItemEntity items = new MobileLiveRoomListItemEntity();
                        items.setRoomId((long) entity.getRoomId());
                        items.setNickName(entity.getNickName());
                        items.setKugouId(entity.getKugouId());
                        // The photo path is preferred, and the image path is used when the photo
                        // path is null or empty.
                        if (!TextUtils.isEmpty(entity.getPhotoPath())) {
                            items.setImgPath(entity.getPhotoPath());
                        } else {
                            items.setImgPath(entity.getImgPath());
                        }
                        items.setFollow(entity.isFollow());
                        items.setLiveRoomType(LiveRoomType.MOBILE);
                        dataList.add(items);
                    }
                }
                // The flag is true only when at least one live anchor remains; for example, 5
                // followed anchors with 2 live give onSuccess(true, 2 entries), and none live give
                // onSuccess(false, empty list).
                callback.onSuccess(!dataList.isEmpty(), dataList);
            }

            // Errors pass straight through to the loader callback.
            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }

            @Override
            public void onFail(Integer errCode, String msg) {
                callback.onFail(errCode,msg);
            }
        });


    }
}
