// Stand-in: part of the larger app's runtime-permission library (see KGPermission).
package com.zaltatro.common.permission;

public final class Permission {
    public static final class Group {
        public static final String[] CAMERA = {"android.permission.CAMERA"};
    }
}
