// Stand-in: the larger app's GL video surface; only its renderer callback is named here.
package com.zaltatro.fanxing.media.player;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FxGLSurfaceView {
    public interface GlRendererCallback {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }
}
