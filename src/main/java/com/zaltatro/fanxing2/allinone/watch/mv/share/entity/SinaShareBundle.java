/*
 * Returns an Observable that builds nothing until it is subscribed. Each subscription creates a
 * new message from the share string (flag true, variant 5) and the image path, emits it once, then
 * completes.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

/**
 * The Weibo message of an entity.
 */
public class SinaShareBundle {
    private final ShareEntity entity;

    public SinaShareBundle(ShareEntity entity) {
        this.entity = entity;
    }

    public rx.Observable<WeiboMultiMessage> getBundle() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<WeiboMultiMessage>() {
            @Override
            public void call(rx.Subscriber<? super WeiboMultiMessage> k) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                message.text = ShareEntity.getShareString(entity, true, 5);
                message.imageUrl = entity.bmpPath;
                k.onNext(message);
                k.onCompleted();
            }
        });
    }
}
