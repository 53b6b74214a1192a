/*
 * Wraps a platform Gallery that fills the frame with no spacing. The GalleryAdapterBase maps
 * gallery positions to real photo indexes and items, so an endless list is reported as the actual
 * photo. Taps and selection changes both go through getRealPosition and getRealItem before
 * reaching the listener. Events are dropped while the listener or the adapter is unset, so the
 * adapter has to come through setAdapter, which keeps it for that translation.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.zaltatro.fanxing.allinone.user.space.guest.adapter.GalleryAdapterBase;

/**
 * The user's photos in an endless swiping gallery; reports taps and the photo that came into view.
 */
public class UserPhotoGalleryContainer extends FrameLayout {
    private final Gallery gallery;
    private ItemEventListener itemEventListener;
    private GalleryAdapterBase<?> adapter;

    public interface ItemEventListener {
        void onItemClick(int index, Object photoData);

        void onItemExposed(int index, Object photoData);
    }

    public UserPhotoGalleryContainer(Context context) {
        this(context, null);
    }

    public UserPhotoGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new Gallery(context);
        gallery.setSpacing(0);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemEventListener != null && adapter != null) {
                    itemEventListener.onItemClick(adapter.getRealPosition(position), adapter.getRealItem(position));
                }
            }
        });
        // The gallery selects the item that settles in view after a swipe, so selection is
        // reported as exposure of that photo.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemEventListener != null && adapter != null) {
                    itemEventListener.onItemExposed(adapter.getRealPosition(position), adapter.getRealItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemEventListener = listener;
    }

    public void setAdapter(GalleryAdapterBase<?> adapter) {
        // Kept here as well as in the gallery because both listeners need it to map positions.
        this.adapter = adapter;
        gallery.setAdapter(adapter);
    }
}
