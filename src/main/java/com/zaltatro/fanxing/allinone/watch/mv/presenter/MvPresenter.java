package com.zaltatro.fanxing.allinone.watch.mv.presenter;

import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;

/** The MV page as the comment part sees it. */
public interface MvPresenter extends MvController {
}
