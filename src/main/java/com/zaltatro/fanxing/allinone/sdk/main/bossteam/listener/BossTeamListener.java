/*
 * A marker type for a listener that declares no methods of its own.
 */
package com.zaltatro.fanxing.allinone.sdk.main.bossteam.listener;

public interface BossTeamListener {
}
