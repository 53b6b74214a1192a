/*
 * A single process-wide holder of one CompositeSubscription. Callers add subscriptions, and
 * clear() unsubscribes every one added so far while the composite stays usable for later adds.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.util.subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** Holds the share flow's subscriptions until they are cleared. */
public class SubscriptionManager {
    private static final SubscriptionManager INSTANCE = new SubscriptionManager();
    /**
     * Shared by every caller of getInstance, so clear() also drops subscriptions that other
     * callers added.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static SubscriptionManager getInstance() {
        return INSTANCE;
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
