/*
 * Creates a new CollectionRepository on every get, and each one subscribes to ServiceChanged
 * events in its constructor. The holder class keeps one shared factory.
 */
package app.collections3;

import dagger.internal.Factory;

public final class CollectionRepositoryFactory implements Factory<CollectionRepository> {

  @Override
  public CollectionRepository get() {
    return new CollectionRepository();
  }

  public static final class CollectionRepositoryHolder {
    public static final CollectionRepositoryFactory INSTANCE 
        = new CollectionRepositoryFactory();
  }
}
