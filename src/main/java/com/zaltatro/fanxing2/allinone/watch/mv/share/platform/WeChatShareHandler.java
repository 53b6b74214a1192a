/*
 * Shares to WeChat through the open SDK API, which is created and registered in the constructor.
 * When WeChat is installed and reports a high enough supported API level, shareByApi builds a
 * SendMessageToWX request from the entity, installs a result listener on WXEntryActivity, and
 * sends the request on the main thread. WeChat's reply comes back through that listener as an
 * error code, which is turned into a success, fail or cancel event. Without a usable client,
 * shareFallback fails with a ShareException asking for the latest WeChat.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;

import com.zaltatro.android.wxapi.WXEntryActivity;
import com.zaltatro.common.utils.ActivityHelper;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.WxShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.exception.ShareException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;

public class WeChatShareHandler extends BaseShareHandler {

    private IWXAPI wxApi;
    private int shareType;

    public WeChatShareHandler(Activity activity, ShareEntity entity, int type) {
        super(activity, entity);
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        shareType = type;
    }

    @Override
    boolean isAvailable() {
        // Both checks must pass; an installed client below the required API level takes the
        // fallback path.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x21020001;
    }

    @Override
    rx.Observable<?> shareByApi() {
        // The bundle gets true when shareType is 0 and false when it is 1, and its observable
        // yields the request to send.
        return new WxShareBundle(getEntity(), shareType == 0)
                .getBundle()
                .map(new rx.functions.Func1<SendMessageToWX.Req, SendMessageToWX.Req>() {
                    @Override
                    public SendMessageToWX.Req call(SendMessageToWX.Req req) {
                        // The listener is installed before sendReq, so it is in place when WeChat
                        // reports back.
                        listenWxResult();
                        return req;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<SendMessageToWX.Req, Object>() {
                    @Override
                    public Object call(SendMessageToWX.Req req) {
                        // A false result means the request was not handed to WeChat; this is
                        // reported as a fail at once, and the observable still emits false.
                        boolean success = wxApi.sendReq(req);
                        if (!success) {
                            LogUtil.warn("IShareModule", "send req to wx failed.");
                            failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                            setSharing(false);
                        }
                        return success;
                    }
                });
    }

    @Override
    rx.Observable<?> shareFallback() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                reportMissingClient((rx.Subscriber) o);
            }

            private void reportMissingClient(rx.Subscriber<? super Object> k) {
                // No request is sent; the subscriber completes empty and the fail subject carries
                // the reason.
                k.onCompleted();
                failSubject.onNext(new FailEntity(new ShareException("请安装最新版本的微信"), getShareType()));
                setSharing(false);
            }
        });
    }

    private void listenWxResult() {
        WXEntryActivity.setShareResultListener(new WXEntryActivity.ShareResultListener() {

            @Override
            public void onResult(int errCode) {
                // Code 0 is success; -4, -5 and -6 are failures; -2 is a cancel, which also calls
                // ActivityHelper with the activity. Any other code emits nothing and leaves the
                // sharing flag as it was.
                if (errCode != 0) {
                    switch (errCode) {
                        case -6:
                        case -5:
                        case -4:
                            failSubject.onNext(new FailEntity(new Throwable(""), getShareType()));
                            setSharing(false);
                            break;
                        case -2:
                            cancelSubject.onNext(getShareType());
                            setSharing(false);
                            ActivityHelper.onShareCanceled((Activity) getActivityRef().get());
                            break;
                    }
                } else {
                    successSubject.onNext(getShareType());
                    setSharing(false);
                }
            }
        });
    }

    @Override
    int getShareType() {
        return shareType;
    }

    @Override
    public Object getShareHandle() {
        return null;
    }
}
