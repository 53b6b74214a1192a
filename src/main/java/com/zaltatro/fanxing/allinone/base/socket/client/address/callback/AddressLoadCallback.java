/*
 * Declares a single no-argument onLoaded callback, so nothing is passed back to the listener.
 */
package com.zaltatro.fanxing.allinone.base.socket.client.address.callback;

public interface AddressLoadCallback {
    void onLoaded();
}
