package com.zaltatro.fanxing.allinone.sdk.user.mount.event;

/** Posted after one of my mounts was used, cancelled or deleted. */
public class MountInfoChangeEvent {
}
