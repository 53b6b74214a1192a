// Stand-in: starting a live room from an intent. The live room is the larger app's; start() hands
// the intent's extras, request code and source to LiveRoomRouter, which records the entry.
package com.zaltatro.fanxing.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RoomStarter {
    private Intent intent;
    private int requestCode;
    private Object source;
    private boolean newTask;

    public static RoomStarter getInstance() {
        return new RoomStarter();
    }

    public RoomStarter withIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public RoomStarter withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RoomStarter withSource(Object source) {
        this.source = source;
        return this;
    }

    public RoomStarter setNewTask(boolean newTask) {
        this.newTask = newTask;
        return this;
    }

    public void start(Context context) {
        LiveRoomRouter router = LiveRoomRouter.create().setSource(source).setFromCode(requestCode);
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                router.putExtra(key, String.valueOf(extras.get(key)));
            }
        }
        router.putExtra("newTask", String.valueOf(newTask));
        router.enter(context);
    }
}
