/*
 * A SocketListener that takes each SocketEntity through onMessage.
 */
package com.zaltatro.fanxing.allinone.common.socket.listener;

import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;

public interface WorkerThreadListener extends SocketListener {
    void onMessage(SocketEntity entity);
}
