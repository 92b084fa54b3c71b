/*
 * Dagger factory that builds a new ResponseCache on every get; Holder keeps one shared instance.
 */
package app.providers;

import dagger.internal.Factory;

public final class ResponseCacheFactory implements Factory {
  @Override
  public final Object get() {
    return new ResponseCache();
  }

  public static final class Holder {
    public static final ResponseCacheFactory INSTANCE = new ResponseCacheFactory();
  }
}
