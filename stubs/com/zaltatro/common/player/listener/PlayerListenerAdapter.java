// Stand-in: a PlayerListener that ignores every event; listeners override the ones they need.
package com.zaltatro.common.player.listener;

import android.os.RemoteException;

public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onError(int event, int extra) throws RemoteException {
    }

    @Override
    public void onPrepared() throws RemoteException {
    }

    @Override
    public void onCompletion() throws RemoteException {
    }

    @Override
    public void onInfo(int what, int extra) throws RemoteException {
    }
}
