package com.zaltatro.fanxing.base.entity;

/**
 * Marks a data class that a protocol reply is parsed into.
 */
public interface PtcBaseEntity {
}
