/*
 * Grabs one frame from a video file as a Bitmap, and returns null when the source can't be opened
 * or read.
 */
package com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoFrameExtractor {
    private static final Object LOCK = new Object();

    public static Bitmap getVideoFrame(String path, int kind, long targetFrame) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The value is passed to the retriever as a time position in microseconds. The finally
            // block still releases the retriever after this return.
            return retriever.getFrameAtTime(targetFrame);
        } catch (RuntimeException ex) {
            // unreadable source: fall through and return null
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // release failures are ignored
            }
        }
        return null;
    }
}
