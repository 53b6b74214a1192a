package com.zaltatro.android.app.event;

/**
 * The dynamics song player's play state changed.
 */
public class DynamicsPlayStateEvent {
    public int state;

    public DynamicsPlayStateEvent(int state) {
        this.state = state;
    }
}
