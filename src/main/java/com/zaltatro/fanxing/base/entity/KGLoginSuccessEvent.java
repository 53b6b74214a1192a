package com.zaltatro.fanxing.base.entity;

/** Posted when the music account has signed in. */
public class KGLoginSuccessEvent {
}
