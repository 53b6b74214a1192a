// Stand-in: the larger app's screen for reporting a user (extra guest_user_id, the user's kugouId;
// userFrom 1, from a user space), which is not rebuilt; it closes as it opens.
package com.zaltatro.android.app.msgchat;

import android.app.Activity;
import android.os.Bundle;

public class ReportDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
