package rx;

/**
 * Adapter under the obfuscated name the code uses for rx.Subscriber (RxJava 1.3.8).
 */
public abstract class k<T> extends Subscriber<T> {
    protected k(Subscriber<?> op) {
        super(op);
    }

    static <T> k<T> wrap(final Subscriber<? super T> s) {
        return new k<T>(s) {
            @Override
            public void onCompleted() {
                s.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
            }

            @Override
            public void onNext(T t) {
                s.onNext(t);
            }
        };
    }
}
