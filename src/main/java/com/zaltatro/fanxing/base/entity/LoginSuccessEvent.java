package com.zaltatro.fanxing.base.entity;

/** Posted on the event bus when a user has logged in. */
public class LoginSuccessEvent {
}
