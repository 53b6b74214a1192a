/*
 * Keeps one song-square connection on the shared SocketManager under a fixed socket key. start
 * builds a client config from the configured address list, a heartbeat session manager, a protocol
 * filter and the inner listener, then connects once the addresses have loaded. stop sends an
 * acknowledgement request, disconnects and stops the listener. agentActive and connecting together
 * keep connects and disconnects from overlapping. On connect, the inner listener configures the
 * heartbeat and sends a first request carrying the address token. It routes each queued entity to
 * the listeners registered for its cmd, on the main thread, the dispatching thread, or both.
 */
package com.zaltatro.fanxing.songsquare.socket;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing.allinone.base.socket.client.SocketKey;
import com.zaltatro.fanxing.allinone.base.socket.client.config.SocketClientConfig;
import com.zaltatro.fanxing.allinone.base.socket.client.request.SocketRequest;
import com.zaltatro.fanxing.allinone.common.base.ContextHolder;
import com.zaltatro.fanxing.allinone.common.socket.agent.AgentResponse;
import com.zaltatro.fanxing.allinone.common.socket.agent.SocketAgent;
import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SongSquareSocketAgent implements SocketAgent {
	private SocketClientConfig connection;
	private SocketSchedulerManager connector;
	private SongSquareHeartbeat sessionManager;
	private SocketKey socketKey;
	private SongSquareEventListener listener;
	/**
	 * True from connect until disconnect; getAndSet makes each transition act only once.
	 */
	private AtomicBoolean agentActive;
	private com.zaltatro.fanxing.allinone.common.socket.agent.registry.ListenerRegistry listenerRegistry;
	private Handler mainHandler;
	/**
	 * Set to false after the first SongSquareRequest and never reset, so requests on later
	 * reconnects carry false.
	 */
	private boolean firstRequest = true;
	/**
	 * Written by the address-load callback and read by connect and disconnect, so it is volatile.
	 */
	private volatile boolean connecting;

	public SongSquareSocketAgent(
			com.zaltatro.fanxing.allinone.common.socket.agent.registry.ListenerRegistry manager) {
		listenerRegistry = manager;
		sessionManager = new SongSquareHeartbeat();
		// Every connect, send and disconnect on SocketManager uses this same key.
		socketKey = new SocketKey(String.valueOf(1999990000L), 1);
		listener = new SongSquareEventListener();
		mainHandler = new Handler(Looper.getMainLooper());
		agentActive = new AtomicBoolean(false);
	}

	/**
	 * Replaces connector on each call, so connect loads addresses on the connector that belongs to
	 * the config just built.
	 */
	private SocketClientConfig buildPipeline() {
		connector = new SocketSchedulerManager(ContextHolder.getContext(),
				convertEntries(com.zaltatro.fanxing.allinone.common.config.ConfigManager.getSocketAddresses()));

		return new SocketClientConfig.Builder().setSessionManager(sessionManager)
				.addFilter("FxProtocolFilter", new com.zaltatro.fanxing.allinone.common.socket.agent.filter.FxProtocolFilter())
				.build(AgentResponse.class, connector, listener);
	}

	private List<com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress> convertEntries(
			List<com.zaltatro.fanxing.allinone.common.socket.SocketAddressEntry> source) {
		List<com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress> out = null;
		// A null source yields null, not an empty list.
		if (source != null) {
			out = new ArrayList<com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress>();
			for (com.zaltatro.fanxing.allinone.common.socket.SocketAddressEntry entry : source) {
				out.add(new com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress(entry.host, entry.port,
						entry.protocol, entry.weight));
			}
		}
		return out;
	}

	public void start() {
		connect();
		listener.start();
	}

	private void connect() {
		// Runs only on the inactive-to-active transition with no load pending. If stop came during
		// a load, agentActive is false but connecting is still true. Calling start again then sets
		// agentActive to true and skips this block. The pending onLoaded sees the agent active and
		// connects.
		if (!agentActive.getAndSet(true) && !connecting) {
			connecting = true;
			connection = buildPipeline();
			// Connect only once the address list has been loaded and the agent is still active
			connector.loadAddresses(new com.zaltatro.fanxing.allinone.base.socket.client.address.callback.AddressLoadCallback() {

				@Override
				public void onLoaded() {
					// Cleared before the active check, so a later start can build and connect
					// again even if this load is abandoned.
					connecting = false;
					if (!agentActive.get()) {
						return;
					}
					LogUtil.debug("SongSquareSocketAgent", "connect");
					com.zaltatro.fanxing.allinone.base.socket.manager.SocketManager.getInstance().connect(socketKey, connection);
				}
			});
		}
	}

	public void stop() {
		disconnect();
		listener.stop();
	}

	public void disconnect() {
		// A stop during a pending load clears agentActive but skips the acknowledgement and
		// disconnect; onLoaded then sees the agent inactive and does not connect.
		if (agentActive.getAndSet(false) && !connecting) {
			// The acknowledgement is sent before the disconnect is requested.
			send(new SongSquareAckRequest());
			com.zaltatro.fanxing.allinone.base.socket.manager.SocketManager.getInstance().disconnect(socketKey);
		}
	}

	public void send(SocketRequest packet) {
		if (packet == null) {
			return;
		}
		// Local packets are queued for in-process dispatch instead of going over the socket
		if (packet instanceof com.zaltatro.fanxing.allinone.common.socket.agent.packet.LocalPacket) {
			ResponseQueueHandler queueHandler = listener;
			if (queueHandler != null) {
				queueHandler.putToRequestQueue(packet);
			}
			return;
		}
		com.zaltatro.fanxing.allinone.base.socket.manager.SocketManager.getInstance().send(socketKey, packet);
	}

	private void sendMessage(String message) {
		send(new SongSquareRequest(firstRequest, message));
		firstRequest = false;
	}

	private class SongSquareEventListener extends ResponseQueueHandler {

		@Override
		public void onConnected(com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection conn) {
			LogUtil.debug("SongSquareSocketAgent", "onConnected");
			// The heartbeat is configured from the connected address before the first request is
			// sent.
			sessionManager.configureHeartbeat(conn.getAddress());
			// The connection's address token is the payload of the first request.
			sendMessage(conn.getAddress().getToken());
			super.onConnected(conn);

		}

		@Override
		public void onClose(com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection conn, int closeCode) {
			LogUtil.debug("SongSquareSocketAgent", "onClose");
			super.onClose(conn, closeCode);
		}

		@Override
		public void onError(
				com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection conn, Exception error) {
			LogUtil.debug("SongSquareSocketAgent", "onError: " + error.getMessage());
			super.onError(conn, error);
		}

		@Override
		public void onResponse(
				com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection conn,
				com.zaltatro.fanxing.allinone.base.socket.client.response.SocketResponse response) {
			LogUtil.debug("SongSquareSocketAgent", "onResponse");
			super.onResponse(conn, response);
		}

		@Override
		public void onSent(com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection conn,
				SocketRequest outgoing) {
			LogUtil.debug("SongSquareSocketAgent", "onSent");
			super.onSent(conn, outgoing);
		}

		@Override
		protected void onMessage(final SocketEntity entity) {
			if (listenerRegistry != null && entity != null) {
				List<com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener> handlers = listenerRegistry
						.getListeners(entity.cmd);
				if (handlers != null && handlers.size() > 0) {
					for (final com.zaltatro.fanxing.allinone.common.socket.listener.SocketListener handler : handlers) {
						// A handler that implements both interfaces gets two calls: one posted to
						// the main thread and one made directly on the dispatching thread.
						if (handler instanceof com.zaltatro.fanxing.allinone.common.socket.listener.MainThreadListener
								&& mainHandler != null) {
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									// Exceptions from a handler are discarded, so the remaining
									// handlers still receive the entity.
									try {
										((com.zaltatro.fanxing.allinone.common.socket.listener.MainThreadListener) handler)
												.onMainThreadMessage(entity);
									} catch (Exception e) {
									}
								}
							});
						}
						if (handler instanceof com.zaltatro.fanxing.allinone.common.socket.listener.WorkerThreadListener) {
							// This call runs synchronously, so a slow handler delays the dispatch
							// of later entities.
							try {
								((com.zaltatro.fanxing.allinone.common.socket.listener.WorkerThreadListener) handler)
										.onMessage(entity);
							} catch (Exception e) {
							}
						}
					}

				}
			}
		}

	}
}
