package rx.b;

/** The obfuscated name of RxJava 1's Action1, as the code names it. */
public interface b<T> {
    void call(T t);
}
