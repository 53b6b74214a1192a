/*
 * A marker type for the share dialog's callback that adds nothing to Callback.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.dialog.callback;

import com.zaltatro.fanxing2.allinone.watch.mv.ui.Callback;

public interface ShareDialogCallback extends Callback {
}
