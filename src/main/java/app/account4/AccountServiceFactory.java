package app.account4;

import app.factory2.AppConfiguration;

public final class AccountServiceFactory implements xq.d_2 {
   public final js.a_2<AppConfiguration> accountProvider;

   public AccountServiceFactory(js.a_2<AppConfiguration> accountProvider) {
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
