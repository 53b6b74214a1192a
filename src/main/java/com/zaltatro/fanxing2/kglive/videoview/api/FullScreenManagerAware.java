/*
 * Implemented by parts that are given a screen's FullScreenController.
 */
package com.zaltatro.fanxing2.kglive.videoview.api;

import com.zaltatro.fanxing2.kglive.videoview.player.FullScreenController;

public interface FullScreenManagerAware {
    void setFullScreenManager(FullScreenController manager);
}
