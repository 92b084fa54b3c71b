package app.account4;

import app.factory2.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountServiceFactory implements Factory {
   public final Provider<AppConfiguration> accountProvider;

   public AccountServiceFactory(Provider<AppConfiguration> accountProvider) {
      this.accountProvider = accountProvider;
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
