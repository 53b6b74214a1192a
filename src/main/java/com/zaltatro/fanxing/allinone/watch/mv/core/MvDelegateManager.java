package com.zaltatro.fanxing.allinone.watch.mv.core;

import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;

/** The MV page as the player part sees it. */
public interface MvDelegateManager extends MvController {
}
