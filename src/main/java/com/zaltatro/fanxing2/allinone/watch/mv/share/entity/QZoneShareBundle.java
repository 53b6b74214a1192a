/*
 * Starts from the QQ bundle, then replaces summary with variant 4 of the share string. It also
 * replaces imageUrl with a one-element list holding the same path.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

import android.os.Bundle;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

import java.util.ArrayList;

/**
 * The QZone share parameters of an entity.
 */
public class QZoneShareBundle extends QQShareBundle {
    public QZoneShareBundle(ShareEntity entity) {
        super(entity);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString("summary", ShareEntity.getShareString(entity, false, 4));
        ArrayList<String> images = new ArrayList<>();
        images.add(entity.bmpPath);
        // Same key as the parent's string value, so the list replaces it rather than being added
        // beside it.
        bundle.putStringArrayList("imageUrl", images);
        return bundle;
    }
}
