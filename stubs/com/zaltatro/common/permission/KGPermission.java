// Stand-in: the larger app's runtime-permission library. It shows no prompt: a request is granted
// when the app already holds every permission (checkSelfPermission), and denied otherwise.
package com.zaltatro.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KGPermission {
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static class Request {
        private final Context mContext;
        private final List<String> mPermissions = new ArrayList<>();
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        Request(Context context) {
            mContext = context;
        }

        public Request runtime() {
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request rationale(KGCommonRational rational) {
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            mGranted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            mDenied = action;
            return this;
        }

        public void start() {
            Action<List<String>> action = hasPermissions(mContext, mPermissions.toArray(new String[0])) ? mGranted : mDenied;
            if (action != null) {
                action.onAction(mPermissions);
            }
        }
    }
}
