/*
 * Turns socket traffic into SocketEntity objects and dispatches them one at a time.
 * putToRequestQueue unwraps local packets and queues only their SocketEntity payloads.
 * putToResponseQueue keeps JSON or command responses whose cmd is one of four values, wraps them
 * in a SocketEntity and passes them to the inherited response queue. dispatchNext takes one entity
 * per call, preferring the request queue, passes it to the subclass's onMessage and then schedules
 * the next call.
 */
package com.zaltatro.fanxing.songsquare.socket;

import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing.allinone.base.socket.client.response.CmdResponse;
import com.zaltatro.fanxing.allinone.base.socket.client.response.JsonResponse;
import com.zaltatro.fanxing.allinone.common.socket.agent.queue.QueuedSocketListener;
import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;

import org.json.JSONObject;

public abstract class ResponseQueueHandler extends QueuedSocketListener {


	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void putToRequestQueue(Object data) {
		// Anything other than a local packet is dropped silently, and the wrapper itself is never
		// queued.
		if(!(data instanceof com.zaltatro.fanxing.allinone.common.socket.agent.packet.LocalPacket)) {
			return;
		}
		com.zaltatro.fanxing.allinone.common.socket.agent.packet.LocalPacket wrapper = (com.zaltatro.fanxing.allinone.common.socket.agent.packet.LocalPacket) data;
		Object packet = wrapper.getData();
		// Only SocketEntity payloads are queued, which is what lets dispatchNext cast request
		// items to SocketEntity.
		if(packet instanceof SocketEntity) {
			super.putToRequestQueue(packet);
		}
	}
	
	@Override
	protected void putToResponseQueue(Object packet) {
		if(packet instanceof JsonResponse || packet instanceof CmdResponse) {
			try {
				// Command responses keep these initial values; only JSON responses fill them from
				// the "cmd", "roomid" and "senderid" fields, and optInt yields 0 for a missing
				// key.
				int msgType = 0;
				String source = "";
				int roomId = 0;
				long senderId = 0;
				CmdResponse qPacket = null;
				if(packet instanceof JsonResponse) {
					JsonResponse p = (JsonResponse) packet;
					JSONObject jData = p.getJson();
					msgType = jData.optInt("cmd");
					// A content value that is not a String throws ClassCastException here, which
					// the catch below prints before dropping the packet.
					source = (String) p.getContent();
					roomId = jData.optInt("roomid");
					senderId = com.zaltatro.fanxing.allinone.utils.JsonUtils.getLong(jData, "senderid");
				} else if (packet instanceof CmdResponse) {
					qPacket = (CmdResponse) packet;
					msgType = ((CmdResponse) packet).getCmd();
				} else {
					return;
				}
				
				LogUtil.debug("SongSquareSocketAgent", "putToResponseQueue: " + msgType);
				//处理相关消息
				if(msgType != 300701
						&& msgType != 300707
						&& msgType != 303901
						&& msgType != 901) {
					
					return;
				}
				SocketEntity wrappedPacket = new SocketEntity();
				wrappedPacket.cmd = msgType;
				wrappedPacket.content = source;
				wrappedPacket.extra = null;
				wrappedPacket.roomId = roomId;
				wrappedPacket.senderId = senderId;
				// This is null for JSON responses and holds the original packet for command
				// responses.
				wrappedPacket.response = qPacket;
				super.putToResponseQueue(wrappedPacket);
				
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}

	protected abstract void onMessage(SocketEntity element);

	// Takes the next entity, local requests before responses, and hands it on
	protected void dispatchNext() {
		// Nothing is dispatched once the inherited running flag is false.
		if (!running.get()) {
			return;
		}
		SocketEntity element = null;
		if (!requestQueue.isEmpty()) {
			element = (SocketEntity) requestQueue.poll();
		} else if (!responseQueue.isEmpty()) {
			element = (SocketEntity) responseQueue.poll();
		}
		// With both queues empty, no further dispatch is scheduled from here.
		if (element != null) {
			onMessage(element);
			scheduleNext();
		}
	}

}
