// Stand-in: the larger app's live video view. Without the player there is no video to draw, so it
// is a plain view that shows its background (the cover picture) and keeps the screen on while it
// would render.
package com.zaltatro.fanxing.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.fanxing.media.player.FxGLSurfaceView;

public class PlayView extends View {
    private FxGLSurfaceView.GlRendererCallback mRenderer;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(FxGLSurfaceView.GlRendererCallback renderer) {
        mRenderer = renderer;
    }

    public void resumeRender() {
        setKeepScreenOn(mRenderer != null);
    }

    public void pauseRender() {
        setKeepScreenOn(false);
    }
}
