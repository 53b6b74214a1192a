package com.zaltatro.fanxing.coin;

/** Posted when the user's coin balance has changed. */
public class UpdateCoinEvent {
}
