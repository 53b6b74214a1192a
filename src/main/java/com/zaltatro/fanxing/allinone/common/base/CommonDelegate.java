package com.zaltatro.fanxing.allinone.common.base;

/**
 * A part of a page that follows the page's start, resume, pause and destroy.
 */
public class CommonDelegate {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
