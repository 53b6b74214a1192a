package com.zaltatro.fanxing.delegate.wrapper;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.fanxing.delegate.Fx2Resource;

import rx.Observable;

/**
 * What this module offers its host: its start, its resources, the song square and the message
 * center's repository switch.
 */
public abstract class AbsFanxing2Module {
    public abstract void initSdks();

    public abstract Observable<?> loadResource(Fx2Resource resource, Context context, Intent intent);

    public abstract void openSongSquare(Context context);

    public abstract void setMsgCenterRepository(boolean enabled);
}
