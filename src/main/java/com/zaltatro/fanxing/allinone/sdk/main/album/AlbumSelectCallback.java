/*
 * Reports a media pick: the chosen items with a Context and Bundle, a cancellation, or the end of
 * picking.
 */
package com.zaltatro.fanxing.allinone.sdk.main.album;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;

import java.util.List;

public interface AlbumSelectCallback {
    void onSelected(List<SimpleMaterialItem> selected, Context context, Bundle bundle);

    void onCancel();

    void onFinish();
}
