/*
 * BaseProtocol under another name; only passes the context on.
 */
package com.zaltatro.fanxing.pro.protocol;

import android.content.Context;

public class BaseRequestProtocol extends BaseProtocol {
    public BaseRequestProtocol(Context context) {
        super(context);
    }
}
