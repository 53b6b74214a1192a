/*
 * The same two-method shape as PermissionCallback but a separate type, so the two cannot stand in
 * for each other.
 */
package com.zaltatro.fanxing.allinone.adapter.permission.listener;

public interface PermissionListener {
    void onGranted();

    void onDenied();
}
