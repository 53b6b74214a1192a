/*
 * Packs the title, the summary (variant 3 of the share string), the short URL and the image path
 * into a Bundle under string keys. QZoneShareBundle reuses this bundle and overwrites two of its
 * keys.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

import android.os.Bundle;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

/**
 * The QQ friend share parameters of an entity.
 */
public class QQShareBundle {
    protected final ShareEntity entity;

    public QQShareBundle(ShareEntity entity) {
        this.entity = entity;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", ShareEntity.getQQTitle(entity));
        bundle.putString("summary", ShareEntity.getShareString(entity, false, 3));
        bundle.putString("targetUrl", entity.shortUrl);
        bundle.putString("imageUrl", entity.bmpPath);
        return bundle;
    }
}
