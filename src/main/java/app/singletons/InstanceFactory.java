/*
 * Each get() returns a new ProvidedInstance; the shared factory sits in SingletonHolder, created
 * when that class is first used.
 */
package app.singletons;

import xq.d_2;

public final class InstanceFactory implements d_2 {

  @Override
  public final Object get() {
    return new ProvidedInstance();
  }

  public static final class SingletonHolder {

    public static final InstanceFactory INSTANCE = new InstanceFactory();
  }
}
