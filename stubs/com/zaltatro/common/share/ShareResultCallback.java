package com.zaltatro.common.share;

/** Stand-in: the share SDK's answer, shared or not. */
public interface ShareResultCallback {
    void onResult(boolean shared);
}
