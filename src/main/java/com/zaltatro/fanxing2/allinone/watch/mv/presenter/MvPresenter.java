package com.zaltatro.fanxing2.allinone.watch.mv.presenter;

import com.zaltatro.fanxing2.allinone.watch.mv.listener.MvPageListener;

/** The MV page as the download controller sees it. */
public interface MvPresenter extends MvPageListener {
}
