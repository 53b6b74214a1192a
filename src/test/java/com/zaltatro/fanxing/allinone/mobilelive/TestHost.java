package com.zaltatro.fanxing.allinone.mobilelive;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zaltatro.fanxing.allinone.watch.liveroominone.media.MediaMessageHandler;

import java.util.ArrayList;
import java.util.List;

/** A live room as the in-room chat panel sees it: it handles the panel's messages. */
public class TestHost extends FragmentActivity implements MediaMessageHandler {
    public final List<Message> handled = new ArrayList<>();

    @Override
    public boolean handleMessage(Message msg) {
        handled.add(Message.obtain(msg));
        return true;
    }
}
