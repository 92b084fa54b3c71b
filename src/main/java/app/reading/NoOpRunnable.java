/*
 * A shared, stateless RxJava Action whose run does nothing, for places that require one.
 */
package app.reading;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {

  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  @Override
  public final void run() {}
}
