/*
 * Callbacks a control receives from the player it is attached to, from prepare through release.
 */
package com.zaltatro.fanxing2.kglive.videoview.player;

/** Controls that follow a player's state once attached to it. */
public interface VideoControllable {
    void attachController(VideoController controller);

    void onPrepare(VideoController controller);

    void onPlayRequest(VideoController controller);

    void onPlayStart(VideoController controller);

    void onPlayResume(VideoController controller);

    void onPlayEnd(VideoController controller);

    void onRelease(VideoController controller);

    /**
     * BaseVideoControllerView gives no default for onError, so each concrete layer implements it.
     */
    boolean onError(VideoController controller, int what, int extra);

    boolean onInfo(VideoController controller, int what, int extra);
}
