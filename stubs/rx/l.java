package rx;

/**
 * The obfuscated name under which the code holds an RxJava 1 Subscription; hands on to
 * rx.Subscription of the served rxjava 1.3.8.
 */
public final class l {
    private final Subscription subscription;

    l(Subscription subscription) {
        this.subscription = subscription;
    }

    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    public void unsubscribe() {
        subscription.unsubscribe();
    }
}
