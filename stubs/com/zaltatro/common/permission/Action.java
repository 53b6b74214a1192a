// Stand-in: part of the larger app's runtime-permission library (see KGPermission).
package com.zaltatro.common.permission;

public interface Action<T> {
    void onAction(T data);
}
