package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat SDK's share request. */
public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public int scene;
        /**
         * Unlike WeChat's SDK, title, description and link sit on the request here, not in a media
         * message.
         */
        public String title;
        public String description;
        public String webpageUrl;
    }
}
