// Stand-in: the larger app's video player core, which is not in this module (see FxMediaPlayer).
package com.zaltatro.common.player.kugouplayer;

public class PlayController {
    public interface OnFirstFrameRenderListener {
        void onRendered(PlayController playController);
    }
}
