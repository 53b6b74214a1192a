package com.zaltatro.fanxing.allinone.base.fastream.agent;

import com.zaltatro.fanxing.allinone.base.fastream.core.address.StreamAddressRequester;

/** Stand-in for the stream SDK's entry point; see StreamAgent. */
public final class FAStreamAgentManager {
    private static final FAStreamAgentManager sInstance = new FAStreamAgentManager();
    private final StreamAddressRequester mRequester = new StreamAddressRequester();
    private final EventDispatcher mDispatcher = new EventDispatcher();

    public static FAStreamAgentManager getInstance() {
        return sInstance;
    }

    public PlayerBuilder newPlayerBuilder() {
        return new PlayerBuilder();
    }

    public StreamAddressRequester getStreamRequester() {
        return mRequester;
    }

    public EventDispatcher getEventDispatcher() {
        return mDispatcher;
    }

    public static final class PlayerBuilder {
        public PlayerBuilder setListener(StreamAgent.Callbacks.StreamListener listener) {
            return this;
        }

        public PlayerBuilder enableRetry(boolean retry) {
            return this;
        }

        public PlayerBuilder setMute(boolean mute) {
            return this;
        }

        public StreamAgent.Player build() {
            return new StreamAgent.Player();
        }
    }

    public static final class EventDispatcher {
        public void removeListener(int playerId, StreamAgent.Callbacks.StreamListener listener) {
        }
    }
}
