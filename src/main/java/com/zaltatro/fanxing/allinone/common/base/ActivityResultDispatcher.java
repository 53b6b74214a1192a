package com.zaltatro.fanxing.allinone.common.base;

import com.zaltatro.fanxing.allinone.host.result.ActivityResultHandler;

/** A host that hands its activity results to the handlers added to it. */
public interface ActivityResultDispatcher {
    void addActivityResultHandler(ActivityResultHandler handler);
}
