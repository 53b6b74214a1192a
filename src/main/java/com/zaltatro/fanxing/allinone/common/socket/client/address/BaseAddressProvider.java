/*
 * Hands out a list of server addresses one at a time, front to back. The cursor points at the last
 * address handed out. A provider that is not available, or that has no list, has no more
 * addresses.
 */
package com.zaltatro.fanxing.allinone.common.socket.client.address;

import com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress;

import java.util.List;

/** Hands out addresses in list order; cursor is -1 before the first one. */
public class BaseAddressProvider {
    protected List<ServerAddress> addressList;
    protected int cursor = -1;
    protected volatile boolean available = true;

    public boolean hasMoreAddresses() {
        return available && addressList != null && cursor + 1 < addressList.size();
    }

    /**
     * With two addresses, calls give index 0, then index 1, then null until resetCursor.
     */
    public ServerAddress nextAddress() {
        if (!hasMoreAddresses()) {
            return null;
        }
        cursor++;
        return addressList.get(cursor);
    }

    public ServerAddress currentAddress() {
        if (addressList == null || cursor < 0 || cursor >= addressList.size()) {
            return null;
        }
        return addressList.get(cursor);
    }

    protected void resetCursor() {
        cursor = -1;
    }
}
