/*
 * Maps a scroll ratio between 0 and 1 to an alpha for ScrollAlphaController.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

public interface AlphaCurve {
    float interpolate(float input);
}
