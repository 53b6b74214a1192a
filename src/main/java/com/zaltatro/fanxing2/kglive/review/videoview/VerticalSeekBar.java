/*
 * A vertical seek bar on AbsVerticalSeekBar that forwards progress changes and the start and end
 * of touch tracking to a single optional SeekBarListener.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalSeekBar extends AbsVerticalSeekBar{

    private SeekBarListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs){
        this(context, attrs,android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    void onProgressChanged(float scale, boolean fromUser) {
        super.onProgressChanged(scale, fromUser);
        if(listener!=null){
            listener.onProgressChanged(this,getProgress(),fromUser);
        }
    }

    /**
     * Only one listener is kept. Passing null stops all callbacks.
     */
    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStartTrackingTouch() {
        if(listener!=null){
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void onStopTrackingTouch() {
        if(listener!=null){
            listener.onStopTrackingTouch(this);
        }
    }

    public interface SeekBarListener{
        void onStartTrackingTouch(VerticalSeekBar seekBar);
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
