package com.zaltatro.shortvideo.event;

/** Start the picture share of a short video: capture it with its short link. */
public class SVCaptureStartEvent {
    public final String videoId;
    public final String shortUrl;
    public final int imgTxtIndex;

    public SVCaptureStartEvent(String videoId, String shortUrl, int imgTxtIndex) {
        this.videoId = videoId;
        this.shortUrl = shortUrl;
        this.imgTxtIndex = imgTxtIndex;
    }
}
