/*
 * Builds a new RadioTracker on every get, using a Radio tracking source and the locale manager of
 * the current app container. A null parent module throws NullPointerException before anything is
 * built.
 */
package app.di5;

import java.util.Objects;

import app.di4.AppContainer;
import inject.Provider;
import radiotracking.RadioTracker;
import tracking.TrackingSource;

public final class RadioSessionProvider implements Provider {
   public final RadioModule parentComponent;

   public RadioSessionProvider(RadioModule parentComponent) {
      this.parentComponent = parentComponent;
   }

   @Override
   public final Object get() {
      Objects.requireNonNull(this.parentComponent);
      return new RadioTracker(new TrackingSource("Radio", 2), AppContainer.current().getLocaleManager());
   }
}
