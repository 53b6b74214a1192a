// Stand-in: part of the larger app's runtime-permission library (see KGPermission): opens the
// app's system settings page and reports back at once.
package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionActivity {
    public interface RequestListener {
        void onRequestCallback();
    }

    public static void permissionSetting(Activity activity, RequestListener listener) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        listener.onRequestCallback();
    }
}
