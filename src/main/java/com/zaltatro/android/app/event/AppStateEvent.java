package com.zaltatro.android.app.event;

/** Posted when the app goes to the background (paused) or comes back. */
public class AppStateEvent {
    public final boolean isPaused;

    public AppStateEvent(boolean isPaused) {
        this.isPaused = isPaused;
    }
}
