/*
 * A SocketListener that takes each SocketEntity through onMainThreadMessage.
 */
package com.zaltatro.fanxing.allinone.common.socket.listener;

import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;

public interface MainThreadListener extends SocketListener {
    void onMainThreadMessage(SocketEntity entity);
}
