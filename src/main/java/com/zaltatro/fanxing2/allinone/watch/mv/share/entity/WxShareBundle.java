/*
 * Builds a WeChat SendMessageToWX request inside an Observable, on each subscription, so every
 * subscriber gets a fresh request. timeline chooses both the scene and the text. For moments,
 * title and description both use variant 0 of the share string. For a friend, the title is the
 * entity title and the description is variant 1. The link is always the entity's short URL.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

/**
 * The WeChat request of an entity: to the moments (timeline) or to a friend.
 */
public class WxShareBundle {
    private final ShareEntity entity;
    private final boolean timeline;

    public WxShareBundle(ShareEntity entity, boolean timeline) {
        this.entity = entity;
        this.timeline = timeline;
    }

    public rx.Observable<SendMessageToWX.Req> getBundle() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<SendMessageToWX.Req>() {
            @Override
            public void call(rx.Subscriber<? super SendMessageToWX.Req> k) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the prefix followed by the current time in milliseconds, so
                // two builds in the same millisecond share it.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                req.title = timeline ? ShareEntity.getShareString(entity, false, 0) : entity.title;
                req.description = ShareEntity.getShareString(entity, false, timeline ? 0 : 1);
                req.webpageUrl = entity.shortUrl;
                k.onNext(req);
                k.onCompleted();
            }
        });
    }
}
