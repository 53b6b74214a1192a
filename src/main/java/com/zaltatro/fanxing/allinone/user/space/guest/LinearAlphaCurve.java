/*
 * Identity curve, so alpha equals the scroll ratio; ScrollAlphaController uses it by default.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

public class LinearAlphaCurve implements AlphaCurve {

    @Override
    public float interpolate(float input) {
        return input;
    }

}
