package com.zaltatro.fanxing.allinone.common.socket.listener;

/** Marker of a socket message listener; see MainThreadListener and WorkerThreadListener. */
public interface SocketListener {
}
