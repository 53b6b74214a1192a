package com.zaltatro.framework.service.ipc.client.playback.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.audio.AudioFocusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client of the music app's playback service (an IPC service that can't be had):
 * it keeps the video mode entered and the focus helpers registered, and asks the system for the
 * audio focus for a helper.
 */
public final class PlaybackServiceUtil {
    private static final List<AudioFocusHelper> sHelpers = new ArrayList<>();
    private static int sVideoMode;

    private PlaybackServiceUtil() {
    }

    public static void enterVideoMode(int mode) {
        sVideoMode = mode;
    }

    public static void exitVideoMode(int mode) {
        if (sVideoMode == mode) {
            sVideoMode = 0;
        }
    }

    /** The video mode entered, 0 when none. */
    public static int getVideoMode() {
        return sVideoMode;
    }

    public static void registerFocusHelper(AudioFocusHelper helper) {
        sHelpers.add(helper);
    }

    public static void unregisterFocusHelper(AudioFocusHelper helper) {
        sHelpers.remove(helper);
        helper.abandonFocus(KGCommonApplication.getContext());
    }

    public static boolean requestFocus(AudioFocusHelper helper) {
        return sHelpers.contains(helper) && helper.requestFocus(KGCommonApplication.getContext());
    }
}
