package app.collections3;

/**
 * Every get call builds a new repository, and each one subscribes to the event bus again.
 */
public final class CollectionRepositoryFactory implements xq.d_2<CollectionRepository> {

  @Override
  public CollectionRepository get() {
    return new CollectionRepository();
  }

  /**
   * One shared factory instance, created when the holder class is first used.
   */
  public static final class CollectionRepositoryHolder {
    public static final CollectionRepositoryFactory INSTANCE 
        = new CollectionRepositoryFactory();
  }
}
