package app.singletons;

import dagger.internal.Factory;

/**
 * Every get() returns a fresh ProvidedInstance; the factory itself is shared through
 * SingletonHolder.
 */
public final class InstanceFactory implements Factory {

  @Override
  public final Object get() {
    return new ProvidedInstance();
  }

  public static final class SingletonHolder {

    public static final InstanceFactory INSTANCE = new InstanceFactory();
  }
}
