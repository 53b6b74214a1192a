/*
 * Receives an activity result: its request code, result code and data intent.
 */
package com.zaltatro.fanxing.allinone.host.result;

import android.content.Intent;

public interface ActivityResultHandler {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
