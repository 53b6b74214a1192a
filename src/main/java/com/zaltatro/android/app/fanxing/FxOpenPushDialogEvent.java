package com.zaltatro.android.app.fanxing;

/**
 * Asks the host app to offer turning on push after a follow.
 */
public class FxOpenPushDialogEvent {
}
