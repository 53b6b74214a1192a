/*
 * Dimension ids for the mount labels; ResDrawable holds color ids under the same names.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class DimenResources {
    public static final int mount_expired_label = R.dimen.mount_expired_label;
    public static final int mount_using_label = R.dimen.mount_using_label;
}
