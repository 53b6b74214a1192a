package com.zaltatro.fanxing.allinone.base.fastream.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.fanxing.allinone.base.fastream.agent.StreamAgent;

/** Stand-in for the stream SDK's video surface: a plain view bound to a player. */
public class FAStreamTextureView extends View {
    private StreamAgent.Player mStream;

    public FAStreamTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStream(StreamAgent.Player stream) {
        mStream = stream;
    }

    public void setVideoSize(int width, int height) {
        requestLayout();
    }

    public void release() {
        mStream = null;
    }
}
