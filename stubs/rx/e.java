package rx;

import java.util.concurrent.TimeUnit;

/**
 * The obfuscated names under which the code builds an RxJava 1 Observable chain (just, delay,
 * subscribeOn, observeOn, subscribe); each hands on to rx.Observable of the served rxjava 1.3.8.
 */
public final class e<T> {
    private final Observable<T> observable;

    private e(Observable<T> observable) {
        this.observable = observable;
    }

    /** Observable.just */
    public static <T> e<T> a(T value) {
        return new e<>(Observable.just(value));
    }

    /** delay */
    public e<T> d(long delay, TimeUnit unit) {
        return new e<>(observable.delay(delay, unit));
    }

    /** subscribeOn */
    public e<T> b(Scheduler scheduler) {
        return new e<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public e<T> a(Scheduler scheduler) {
        return new e<>(observable.observeOn(scheduler));
    }

    /** subscribe(onNext, onError) */
    public l a(final rx.b.b<T> onNext, final rx.b.b<Throwable> onError) {
        return new l(observable.subscribe(new rx.functions.Action1<T>() {
            @Override
            public void call(T t) {
                onNext.call(t);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                onError.call(t);
            }
        }));
    }
}
