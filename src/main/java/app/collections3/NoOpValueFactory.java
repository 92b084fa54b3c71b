/*
 * Returns a new NoOpValue on every get; the nested holder keeps one shared factory instance.
 */
package app.collections3;

import dagger.internal.Factory;

public final class NoOpValueFactory implements Factory<NoOpValue> {

  @Override
  public NoOpValue get() {
    return new NoOpValue();
  }

  public static final class NoOpValueHolder {
    public static final NoOpValueFactory INSTANCE 
        = new NoOpValueFactory();
  }
}
