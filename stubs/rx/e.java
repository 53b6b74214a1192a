package rx;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Adapter under the obfuscated name the code uses for rx.Observable; RxJava 1.3.8 does the work.
 * Members worked out from the callers: a(OnSubscribe) = create, a(Scheduler) = observeOn,
 * b(Scheduler) = subscribeOn, c(Func1) = flatMap, d(Func1) = map.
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
}
