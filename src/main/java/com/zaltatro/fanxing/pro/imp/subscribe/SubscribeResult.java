package com.zaltatro.fanxing.pro.imp.subscribe;

/**
 * A star's subscribe offer: whether it is signed up (sign) and whom it is for.
 */
public class SubscribeResult {
    public Data data;

    public static class Data {
        public boolean sign;
        public boolean subscribed;
        public boolean switchOn;
        public long kugouId;
        public long roomId;
        public String userLogo;
        public String nickName;
    }
}
