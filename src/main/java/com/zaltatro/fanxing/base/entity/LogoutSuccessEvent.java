package com.zaltatro.fanxing.base.entity;

/** Posted when the user has logged out. */
public class LogoutSuccessEvent {
}
