package com.zaltatro.fanxing2.kglive.event;

/** Posted when the user chooses to go on playing over the mobile network from the free-flow tip. */
public class FreeFlowContinouClickEvent {
}
