/*
 * Shares to Weibo through a WbShareHandler, created and registered in the constructor after
 * WeiboSdkManager.init(). With the Weibo app installed, shareByApi turns the entity's
 * SinaShareBundle into a WeiboMultiMessage, opens KGShareMainActivity and hands the message to the
 * SDK. Without it, shareFallback fails with a ShareException asking the user to install the Weibo
 * client. Unlike the QQ and WeChat handlers, this class emits no success or cancel itself.
 * getShareHandle() returns the WbShareHandler so Weibo's response can be handled by it.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.thirdparty.weibo.WeiboSdkManager;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.SinaShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.exception.ShareException;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 微博分享handler
 */
public class WeiboShareHandler extends BaseShareHandler<WbShareHandler, Oauth2AccessToken> {
    /**
     * Created once per handler and used by isAvailable, shareByApi and getShareHandle.
     */
    private WbShareHandler shareHandler;
    private SsoHandler ssoHandler;

    @Override
    public Object getShareHandle() {
        return getWeiboShareApi();
    }


    public WeiboShareHandler(Activity activity, ShareEntity entity) {
        super(activity, entity);
        WeiboSdkManager.init();
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }

    public WbShareHandler getWeiboShareApi() {
        LogUtil.info("IShareModule", "return weiboShareAPI to handle response.");
        return shareHandler;
    }

    @Override
    boolean isAvailable() {
        return shareHandler.isWbAppInstalled();
    }

    @Override
    public rx.Observable<?> shareByApi() {
        LogUtil.info("IShareModule", "Weibo app was installed. start to upload by IWeiboShareAPI.");
        // subscribeOn puts the bundle work on the main thread; the activity start and SDK call in
        // map then run on the thread where the bundle emits.
        return getEntity().getShareEntity(SinaShareBundle.class).getBundle().subscribeOn(AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<WeiboMultiMessage, Boolean>() {
                    @Override
                    public Boolean call(WeiboMultiMessage multiMessage) {
                        launchShareMain();
                        shareHandler.shareMessage(multiMessage, false);
                        // The emitted item is null, so subscribers learn only that the message was
                        // handed to the SDK.
                        return null;
                    }
                });
    }

    private void launchShareMain() {
        WeakReference<Activity> ref = getActivityRef();
        // If the weakly held activity has been collected, this throws inside map, and the error
        // surfaces on the observable returned by shareByApi.
        Intent intent = new Intent(ref.get(), KGShareMainActivity.class);
        ref.get().startActivity(intent);
    }

    @Override
    public rx.Observable<?> shareFallback() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                reportMissingClient((rx.Subscriber) o);
            }

            private void reportMissingClient(rx.Subscriber<? super Object> k) {
                // The subscriber completes without items; the missing client is reported only
                // through the fail subject.
                k.onCompleted();
                failSubject.onNext(new FailEntity(new ShareException("请安装微博客户端"), getShareType()));
                setSharing(false);
            }
        });
    }

    @Override
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    @Override
    int getShareType() {
        // Fixed at 5, the value ShareHandlerFactory maps to this class.
        return 5;
    }
}
