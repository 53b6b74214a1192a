package com.zaltatro.fanxing.base.entity;

/** Posted when the account's ban state may have changed. */
public class BanAccountEvent {
}
