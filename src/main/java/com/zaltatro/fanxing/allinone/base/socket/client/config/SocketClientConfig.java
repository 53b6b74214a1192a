/*
 * Gathers everything a SocketConnection reads: the heartbeat, an ordered list of frame decoders,
 * the response type let through, the address provider and the listener. Builder collects the
 * heartbeat and filters, and build adds the other three. The config copies the filter list, so
 * Builder calls made after build do not change it. The connection tries the filters in the order
 * they were added and stops at the first non-null result.
 */
package com.zaltatro.fanxing.allinone.base.socket.client.config;

import com.zaltatro.fanxing.allinone.base.connection.socket.heartbeat.BaseHeartbeat;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;
import com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection;
import com.zaltatro.fanxing.allinone.common.socket.client.address.BaseAddressProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What one connection needs: where to connect, how to keep alive, how to decode frames and whom
 * to tell.
 */
public class SocketClientConfig {
    /** Turns one received frame into a response, or null to leave it to the next filter. */
    public interface Filter {
        /**
         * Receives the current address's protocol number, so one filter can decode binary and text
         * framings differently.
         */
        Response decode(int protocol, byte[] frame, BaseHeartbeat heartbeat);
    }

    private final BaseHeartbeat heartbeat;
    private final List<Filter> filters;
    private final Class<?> responseType;
    private final BaseAddressProvider addressProvider;
    private final SocketConnection.Listener listener;

    private SocketClientConfig(Builder b, Class<?> responseType, BaseAddressProvider provider,
            SocketConnection.Listener listener) {
        this.heartbeat = b.heartbeat;
        // Copied and then wrapped as unmodifiable, so neither a reused Builder nor getFilters
        // callers can change it.
        this.filters = Collections.unmodifiableList(new ArrayList<>(b.filters));
        this.responseType = responseType;
        this.addressProvider = provider;
        this.listener = listener;
    }

    public BaseHeartbeat getHeartbeat() {
        return heartbeat;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /** Only responses of this type reach the listener. */
    public Class<?> getResponseType() {
        return responseType;
    }

    public BaseAddressProvider getAddressProvider() {
        return addressProvider;
    }

    public SocketConnection.Listener getListener() {
        return listener;
    }

    public static class Builder {
        private BaseHeartbeat heartbeat;
        private final List<Filter> filters = new ArrayList<>();

        /**
         * Stores the heartbeat; leaving it null means no periodic packets and no heartbeat replies
         * filtered out.
         */
        public Builder setSessionManager(BaseHeartbeat heartbeat) {
            this.heartbeat = heartbeat;
            return this;
        }

        /**
         * The name is not stored; duplicates are kept, and call order is decode order.
         */
        public Builder addFilter(String name, Filter filter) {
            filters.add(filter);
            return this;
        }

        public SocketClientConfig build(Class<?> responseType, BaseAddressProvider provider,
                SocketConnection.Listener listener) {
            return new SocketClientConfig(this, responseType, provider, listener);
        }
    }
}
