/*
 * A callback with two methods, one for a granted result and one for a denied result.
 */
package com.zaltatro.fanxing.allinone.adapter.permission.callback;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
