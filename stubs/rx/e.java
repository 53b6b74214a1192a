package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Adapter under the obfuscated name the code uses for rx.Observable; RxJava 1.3.8 does the work.
 * Members worked out from the callers: a(OnSubscribe) = create, a(Scheduler) = observeOn,
 * b(Scheduler) = subscribeOn, c(Func1) = flatMap, d(Func1) = map, a(T) = just,
 * d(long, TimeUnit) = delay, a(onNext, onError) = subscribe.
 */
public class e<T> extends Observable<T> {
    public interface a<T> extends Action1<k<? super T>> {
    }

    protected e(OnSubscribe<T> f) {
        super(f);
    }

    public static <T> e<T> a(final a<T> f) {
        return new e<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                f.call(k.wrap(s));
            }
        });
    }

    static <T> e<T> wrap(final Observable<T> o) {
        return new e<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                o.unsafeSubscribe(s);
            }
        });
    }

    public final e<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    public final e<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    public final <R> e<R> c(Func1<? super T, ? extends Observable<? extends R>> f) {
        return wrap(flatMap(f));
    }

    public final <R> e<R> d(Func1<? super T, ? extends R> f) {
        return wrap(map(f));
    }

    public static <T> e<T> a(T value) {
        return wrap(Observable.just(value));
    }

    public final e<T> d(long delay, TimeUnit unit) {
        return wrap(delay(delay, unit));
    }

    public final l a(final rx.b.b<T> onNext, final rx.b.b<Throwable> onError) {
        return new l(subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                onNext.call(t);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                onError.call(t);
            }
        }));
    }

    public final Subscription a(Action1<? super T> onNext, Action1<Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
