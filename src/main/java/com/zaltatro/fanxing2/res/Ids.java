/*
 * View ids of the MV player: the play button, time labels and seek bar, and the preview's
 * container, video, close, animation and loading views.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class Ids {
    public static final int mvPlayButton = R.id.mv_play_button;
    public static final int mvCurrentTime = R.id.mv_current_time;
    public static final int mvDuration = R.id.mv_duration;
    public static final int mvSeekBar = R.id.mv_seek_bar;
    public static final int mvPreviewContainer = R.id.mv_preview_container;
    public static final int mvPreviewVideo = R.id.mv_preview_video;
    public static final int mvPreviewClose = R.id.mv_preview_close;
    public static final int mvPreviewAnim = R.id.mv_preview_anim;
    public static final int mvPreviewLoading = R.id.mv_preview_loading;
}
