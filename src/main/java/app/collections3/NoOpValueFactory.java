package app.collections3;

/**
 * Every get call returns a new empty instance.
 */
public final class NoOpValueFactory implements xq.d_2<NoOpValue> {

  @Override
  public NoOpValue get() {
    return new NoOpValue();
  }

  public static final class NoOpValueHolder {
    public static final NoOpValueFactory INSTANCE 
        = new NoOpValueFactory();
  }
}
