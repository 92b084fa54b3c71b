package app.providers;

import dagger.internal.Factory;

/**
 * Makes a new {@link SubscriptionCache} on each call, as {@link ListSupplier} does.
 */
public final class ListSupplierFactory implements Factory<SubscriptionCache> {

    @Override
    public SubscriptionCache get() {
        return new SubscriptionCache();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final ListSupplierFactory INSTANCE = new ListSupplierFactory();
    }
}
