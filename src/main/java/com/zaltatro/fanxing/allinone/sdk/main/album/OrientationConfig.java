package com.zaltatro.fanxing.allinone.sdk.main.album;

/** Screen orientation and size a picker lays itself out for. */
public interface OrientationConfig {
    int getOrientations();
}
