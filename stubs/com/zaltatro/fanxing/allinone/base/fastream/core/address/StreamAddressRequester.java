package com.zaltatro.fanxing.allinone.base.fastream.core.address;

/** Stand-in for the stream SDK's address service: no address can be had, every request fails. */
public class StreamAddressRequester {
    public interface Callback {
        void onSuccess(long roomId, int liveStatus, int clarityType, boolean isRelated);

        void onFailure(long roomId, Integer addrMode, String value);

        void onNetworkError(long roomId);
    }

    public void request(long roomId, int clarityType, Callback callback) {
        callback.onFailure(roomId, 0, "no stream service");
    }
}
