/*
 * ProtocolCallback under this package's name, with no members of its own.
 */
package com.zaltatro.fanxing.pro.network;

import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;

public interface ResultCallback<T> extends ProtocolCallback<T> {
}
