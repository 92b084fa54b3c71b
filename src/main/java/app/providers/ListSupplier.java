/*
 * Provider that creates a new SubscriptionCache on each get; Holder keeps one shared instance.
 */
package app.providers;

import javax.inject.Provider;

public final class ListSupplier implements Provider {
  @Override
  public final Object get() {
    return new SubscriptionCache();
  }

  public static final class Holder {
    public static final ListSupplier INSTANCE = new ListSupplier();
  }
}
