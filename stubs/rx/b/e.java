package rx.b;

import rx.functions.Func1;

/**
 * Adapter under the obfuscated name the code uses for rx.functions.Func1 (RxJava 1.3.8).
 */
public interface e<T, R> extends Func1<T, R> {
}
