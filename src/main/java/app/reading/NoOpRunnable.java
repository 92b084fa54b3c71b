package app.reading;

/**
 * A shared action whose run() does nothing.
 */
public final class NoOpRunnable implements nr.a_2 {

  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  @Override
  public final void run() {}
}
