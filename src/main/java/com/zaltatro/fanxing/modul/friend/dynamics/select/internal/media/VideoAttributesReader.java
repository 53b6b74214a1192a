/*
 * Reads a video file's width, height and rotation with MediaMetadataRetriever into a new
 * VideoAttributes. It leaves any field it cannot read at zero instead of throwing.
 */
package com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.entity.VideoAttributes;

public class VideoAttributesReader {

    public static VideoAttributes readVideoAttributes(String videoPath, String videoName) {
        VideoAttributes attributes = new VideoAttributes();

        // An empty or null path skips reading and returns all zeros, which isValid reports as
        // invalid.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String value_rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String value_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String value_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Parsing stops at the first failure. If the height can't be parsed, the width
                // stays set while height and rotation stay 0, and isValid still returns false.
                attributes.videoWidth = Integer.parseInt(value_width);
                attributes.videoHeight = Integer.parseInt(value_height);
                if (!TextUtils.isEmpty(value_rotation)) {
                    // Only the four quarter-turn strings are accepted; any other value leaves
                    // rotation at 0.
                    if (value_rotation.equals("0") || value_rotation.equals("90")
                            || value_rotation.equals("180") || value_rotation.equals("270")) {
                        attributes.videoRotation = Integer.parseInt(value_rotation);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Errors from release are swallowed, so the attributes read so far are still
                // returned.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
        }
        return attributes;
    }
}
