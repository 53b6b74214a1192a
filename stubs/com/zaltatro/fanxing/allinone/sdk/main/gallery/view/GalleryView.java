package com.zaltatro.fanxing.allinone.sdk.main.gallery.view;

import com.zaltatro.fanxing.allinone.sdk.main.subscribe.view.SubscribeView;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module implements it. */
public interface GalleryView extends SubscribeView {
}
