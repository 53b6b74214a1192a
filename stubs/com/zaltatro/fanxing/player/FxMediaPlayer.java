// Stand-in: the larger app's live-stream player, which is not in this module. It decodes nothing:
// every data source it is given is reported back as a play error (on the main thread), so its
// callers take their no-stream path (the cover picture).
package com.zaltatro.fanxing.player;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.listener.PlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class FxMediaPlayer extends PlayController {
    private final List<PlayerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void init() {
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
    }

    public void addPlayerListener(PlayerListener listener) {
        mListeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        mListeners.remove(listener);
    }

    public void setDataSource(String source, boolean live) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : mListeners) {
                    try {
                        listener.onError(-1, 0);
                    } catch (RemoteException ignored) {
                    }
                }
            }
        });
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void release() {
        mListeners.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onSurfaceCreated(GL10 gl) {
    }

    public void renderFrame() {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void handleInfoEvent() {
    }
}
