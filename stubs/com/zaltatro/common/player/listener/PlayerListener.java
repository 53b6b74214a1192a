// Stand-in: the events of the larger app's video player (see FxMediaPlayer).
package com.zaltatro.common.player.listener;

import android.os.RemoteException;

public interface PlayerListener {
    void onError(int event, int extra) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onCompletion() throws RemoteException;

    void onInfo(int what, int extra) throws RemoteException;
}
