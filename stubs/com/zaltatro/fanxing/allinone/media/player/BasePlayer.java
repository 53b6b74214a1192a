package com.zaltatro.fanxing.allinone.media.player;

/** Stand-in base of the in-house video player (the player can't be had). */
public abstract class BasePlayer {
}
