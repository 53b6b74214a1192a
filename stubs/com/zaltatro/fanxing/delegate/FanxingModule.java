package com.zaltatro.fanxing.delegate;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Stand-in for the host app's module loader. The host's own components (e.g. the short-video
 * player) are not part of this module: starting one records its name and arguments and
 * completes.
 */
public final class FanxingModule {
    public static final class StartedComponent {
        public final String name;
        public final Bundle args;
        public final int requestCode;

        StartedComponent(String name, Bundle args, int requestCode) {
            this.name = name;
            this.args = args;
            this.requestCode = requestCode;
        }
    }

    private static final List<StartedComponent> STARTED = Collections.synchronizedList(new ArrayList<StartedComponent>());

    private static final IFanxingTargetWrapperManager MANAGER = new IFanxingTargetWrapperManager() {
        private final IFanxingTargetWrapper wrapper = new IFanxingTargetWrapper() {
            @Override
            public Observable<?> startFanxingComponentAsObservable(String name, Activity activity, Bundle args,
                                                                   int requestCode) {
                STARTED.add(new StartedComponent(name, args, requestCode));
                return Observable.empty();
            }
        };

        @Override
        public IFanxingTargetWrapper getFanxingTargetWrapper() {
            return wrapper;
        }
    };

    private FanxingModule() {
    }

    public static Observable<IFanxingTargetWrapperManager> getInstanceAsynchronous() {
        return Observable.just(MANAGER);
    }

    public static List<StartedComponent> getStartedComponents() {
        return new ArrayList<>(STARTED);
    }
}
