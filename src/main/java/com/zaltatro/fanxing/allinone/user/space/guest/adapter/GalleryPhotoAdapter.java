/*
 * Renders one gallery photo cell. It reuses or inflates the item view, finds the wrapped item
 * through getRealItem, and tags the view with that entity and its position. When the entity has no
 * web URL it shows the entity's bundled drawable; otherwise ImageLoader fetches the remote image
 * with a placeholder.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxUserGalleryPhotoEntity;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

public class GalleryPhotoAdapter extends GalleryAdapterBase<FxUserGalleryPhotoEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.gallery_photo_item, parent, false);
        }

        ImageView imgvPhoto = (ImageView) convertView.findViewById(IdResources.gallery_photo);
        FxUserGalleryPhotoEntity entity = getRealItem(position);
        if (entity != null) {
            convertView.setTag(entity);
            // The keyed tag stores the virtual position, which can far exceed the data size;
            // getRealPosition maps it back to an index.
            convertView.setTag(IdResources.tag_position, position);
        }
        if (entity != null) {
            String webUrl = entity.mWebUrl;

            // With no URL, the entity's own resource id is shown and no network load starts.
            if (TextUtils.isEmpty(webUrl)) {
                imgvPhoto.setImageResource(entity.mDefaultImgResId);
            } else {
                ImageLoader.with(convertView.getContext()).load(webUrl)
                        .placeholder(DrawableResources.gallery_photo_default).into(imgvPhoto);
            }

        }
        return convertView;
    }
}
