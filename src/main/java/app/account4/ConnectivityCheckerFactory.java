package app.account4;

import app.factory2.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityCheckerFactory implements Factory {
   public final Provider<AppConfiguration> accountProvider;

   public ConnectivityCheckerFactory(Provider<AppConfiguration> accountProvider) {
      this.accountProvider = accountProvider;
   }

   /**
    * The view model component's form: the service manager and dialog providers are its declared
    * dependencies; the configuration is the app container's.
    */
   public ConnectivityCheckerFactory(Provider<?> serviceManagerProvider, Provider<?> messageDialogFactoryProvider, int kind) {
      this.accountProvider = () -> app.di4.AppContainer.current().getAppConfiguration();
   }

   /**
    * Builds a new checker on each call from the configuration currently supplied.
    */
   @Override
   public final Object get() {
      AppConfiguration configuration = this.accountProvider.get();
      return new ConnectivityChecker(configuration);
   }
}
