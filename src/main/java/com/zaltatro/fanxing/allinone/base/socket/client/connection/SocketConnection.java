/*
 * Runs one TCP session on three threads: a dedicated thread that connects and then reads, a single
 * writer executor that sends frames one at a time, and a scheduler that queues heartbeats. open()
 * starts the read thread. It walks the provider's addresses until one connects, reports
 * onConnected, then loops reading frames with a 4-byte length prefix and decodes each through the
 * config's filters. close() marks the connection closed, stops heartbeats and queues the socket
 * close behind pending writes. When the read loop ends, it also calls close(). closed, socket and
 * address are volatile because all three threads read them.
 */
package com.zaltatro.fanxing.allinone.base.socket.client.connection;

import com.zaltatro.fanxing.allinone.base.connection.socket.heartbeat.BaseHeartbeat;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;
import com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress;
import com.zaltatro.fanxing.allinone.base.socket.client.config.SocketClientConfig;
import com.zaltatro.fanxing.allinone.base.socket.client.request.SocketRequest;
import com.zaltatro.fanxing.allinone.base.socket.client.response.SocketResponse;
import com.zaltatro.fanxing.allinone.common.socket.client.address.BaseAddressProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One TCP connection. It tries the provider's addresses in turn, then reads length-prefixed frames
 * on its own thread, writes on another, and sends the heartbeat every interval.
 */
public class SocketConnection {
    public interface Listener {
        void onConnected(SocketConnection conn);

        void onClose(SocketConnection conn, int closeCode);

        void onError(SocketConnection conn, Exception error);

        void onResponse(SocketConnection conn, SocketResponse response);

        void onSent(SocketConnection conn, SocketRequest outgoing);
    }

    private final SocketClientConfig config;
    private final Listener listener;
    /**
     * A single thread keeps frames from interleaving on the stream and sends them in send order.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private volatile Socket socket;
    private volatile ServerAddress address;
    /**
     * Once set, it is never cleared, so a closed connection is not reopened.
     */
    private volatile boolean closed;

    public SocketConnection(SocketClientConfig config) {
        this.config = config;
        this.listener = config.getListener();
    }

    /** The address this connection is using, once connected. */
    public ServerAddress getAddress() {
        return address;
    }

    /**
     * Returns at once; results arrive only through the listener.
     */
    public void open() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "socket-" + hashCode()).start();
    }

    private void runConnection() {
        BaseAddressProvider provider = config.getAddressProvider();
        IOException last = null;
        while (!closed && socket == null && provider.hasMoreAddresses()) {
            ServerAddress addr = provider.nextAddress();
            // A null address ends the search just as an exhausted provider does.
            if (addr == null) {
                break;
            }
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(addr.getHost(), addr.getPort()),
                        addr.getTimeout() > 0 ? addr.getTimeout() * 1000 : 10000);
                // The address is written before the socket, so a thread that sees the socket also
                // sees its address.
                address = addr;
                socket = s;
                // close() may have run during connect, before the socket was stored, so the new
                // socket is closed here.
                if (closed) {
                    s.close();
                }
            } catch (IOException e) {
                last = e;
            }
        }
        // A close made during connecting ends quietly; otherwise the last failure is reported, or
        // a generic error when no address was tried.
        if (socket == null || closed) {
            if (!closed) {
                listener.onError(this, last != null ? last : new IOException("no socket address"));
            }
            return;
        }
        listener.onConnected(this);
        final BaseHeartbeat heartbeat = config.getHeartbeat();
        if (heartbeat != null) {
            // The first heartbeat goes out one interval in milliseconds after connecting; it goes
            // through send, which drops it once closed.
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    send(heartbeat.getHeartbeatPacket());
                }
            }, heartbeat.getInterval(), heartbeat.getInterval(), TimeUnit.MILLISECONDS);
        }
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!closed) {
                // readInt takes 4 bytes big-endian; 00 00 00 05 means a 5-byte frame follows.
                byte[] frame = new byte[in.readInt()];
                // Blocks until the whole frame has arrived, and throws EOFException when the
                // stream ends first.
                in.readFully(frame);
                Response response = decode(frame);
                // Frames no filter decodes, and heartbeat replies, are dropped without telling the
                // listener.
                if (response == null || (heartbeat != null && heartbeat.matchesResponse(response))) {
                    continue;
                }
                // A response must be both a SocketResponse and of the configured type to be
                // delivered.
                if (response instanceof SocketResponse && config.getResponseType().isInstance(response)) {
                    listener.onResponse(this, (SocketResponse) response);
                }
            }
        } catch (IOException e) {
            // A close() makes the blocked read throw; the closed flag keeps that from being
            // reported as an error.
            if (!closed) {
                listener.onError(this, e);
            }
        }
        // Close code 0 means closed through close(), 1 means the stream failed or ended; the later
        // close() call then stops the timers.
        listener.onClose(this, closed ? 0 : 1);
        close();
    }

    private Response decode(byte[] frame) {
        for (SocketClientConfig.Filter filter : config.getFilters()) {
            // The address is already set, because reading starts only after a connect succeeded.
            Response r = filter.decode(address.getProtocol(), frame, config.getHeartbeat());
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Queues one frame; dropped when not connected. */
    public void send(final Packet packet) {
        // Checked on the caller's thread; a frame queued before close() still goes out, because
        // the close task runs after it.
        if (closed) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                // Frames queued before the connect succeeds are dropped.
                if (s == null) {
                    return;
                }
                try {
                    byte[] body = packet.encode(address.getProtocol());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    // Uses the same 4-byte length prefix the reader expects.
                    out.writeInt(body.length);
                    out.write(body);
                    out.flush();
                    // Only SocketRequest packets are reported as sent; heartbeats and text packets
                    // are not.
                    if (packet instanceof SocketRequest) {
                        listener.onSent(SocketConnection.this, (SocketRequest) packet);
                    }
                } catch (IOException e) {
                    // A write failure is reported, but the connection is not closed here.
                    listener.onError(SocketConnection.this, e);
                }
            }
        });
    }

    /** Closes after the frames already queued have gone out. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Stops further heartbeats at once.
        timer.shutdownNow();
        // The close runs on the writer, so frames queued earlier are written before the socket
        // closes.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null) {
                        // Closing the socket makes the read thread's blocked read throw, which
                        // ends its loop.
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
            }
        });
        writer.shutdown();
    }
}
