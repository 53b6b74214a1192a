package com.zaltatro.fanxing.delegate;

import android.app.Activity;
import android.os.Bundle;

import rx.Observable;

/**
 * The host's launcher of its own components (pages) by name.
 */
public interface IFanxingTargetWrapperManager {
    IFanxingTargetWrapper getFanxingTargetWrapper();

    interface IFanxingTargetWrapper {
        Observable<?> startFanxingComponentAsObservable(String name, Activity activity, Bundle args, int requestCode);
    }
}
