package rx.g;

import rx.Observer;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Adapter under the obfuscated name the code uses for rx.subjects.PublishSubject (RxJava 1.3.8);
 * k() creates one.
 */
public final class b<T> extends rx.e<T> implements Observer<T> {
    private final PublishSubject<T> subject;

    private b(final PublishSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    public static <T> b<T> k() {
        return new b<T>(PublishSubject.<T>create());
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }
}
