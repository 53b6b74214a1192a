/*
 * Provides the Fanxing2 module's entry points: registering three sub-modules, resolving a resource
 * through DelegateRegistry as an Observable, opening the song square, and switching the
 * message-center repository on or off. loadResource looks up the parser only when the Observable
 * is subscribed, and repeats the lookup and parse for each subscription.
 */
package com.zaltatro.fanxing2.delegate.wrapper;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.fanxing.allinone.sdk.songsquare.SongSquareManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterManager;
import com.zaltatro.fanxing.delegate.Fx2Resource;
import com.zaltatro.fanxing.delegate.wrapper.AbsFanxing2Module;
import com.zaltatro.fanxing.msgcenter.MsgCenterModule;
import com.zaltatro.fanxing.songsquare.SongSquareLauncher;
import com.zaltatro.fanxing.user.UserModuleRegistrar;
import com.zaltatro.fanxing2.delegate.DelegateRegistry;
import com.zaltatro.fanxing2.delegate.parser.ResourceParser;

import java.security.InvalidParameterException;

import rx.Observable;
import rx.Subscriber;

public class Fanxing2ModuleImpl extends AbsFanxing2Module {
    /**
     * The three register calls run in this fixed order on each call.
     */
    public void initSdks() {
        UserModuleRegistrar.register();
        SongSquareLauncher.register();
        MsgCenterModule.register();
    }

    /**
     * On subscription this emits one parsed value and then completes. If no parser is registered
     * for the resource, it emits InvalidParameterException instead. The context argument is not
     * used.
     */
    public Observable<?> loadResource(final Fx2Resource resource, final Context context, final Intent intent) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResourceParser parser = DelegateRegistry.getInstance().getParser(resource);
                if (parser != null) {
                    subscriber.onNext(parser.parse(intent));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new InvalidParameterException(String.format("Not register %s parser", resource.getName())));
                }
            }
        });
    }

    public void openSongSquare(Context context) {
        SongSquareManager.getInstance().open(context);
    }

    /**
     * true calls enableRepository and false calls disableRepository, both on the MsgCenterManager
     * singleton.
     */
    public void setMsgCenterRepository(boolean z) {
        if (z) {
            MsgCenterManager.getInstance().enableRepository();
        } else {
            MsgCenterManager.getInstance().disableRepository();
        }
    }
}
