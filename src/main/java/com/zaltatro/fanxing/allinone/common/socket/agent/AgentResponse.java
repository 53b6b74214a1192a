package com.zaltatro.fanxing.allinone.common.socket.agent;

/** The kind of server message an agent's listener takes. */
public interface AgentResponse {
}
