/*
 * Builds a dependency graph in its constructor from a radio module, service and model modules and
 * an app component, and keeps each provider in a field. Later providers take earlier ones as
 * inputs, so the assignments run in dependency order. The context, auth, service and radio
 * providers feed the player view model provider, which is registered in a provider map behind a
 * view model factory provider. Each nested provider fetches one object from the app component on
 * every get and rejects a null result.
 */
package app.di5;

import android.content.Context;

import account.AccountManager;
import app.factories.ProviderFactory;
import app.player.PlayerViewModel;
import app.player.PlayerViewModelProvider;
import app.di4.AppComponent;
import app.di4.ViewModelFactory;
import auth.AuthProviderFactory;
import com.evsanor.pressreader.android.core.ServiceManager;
import inject.Provider;
import inject.ProviderMap;
import inject.Scoped;
import radioapi.RadioService;
import radiorepo.RadioRepository;
import viewmodels.ViewModelFactoryProvider;

import java.util.Objects;

public final class ComponentImpl implements ModuleConfig {
   public final RadioModule parentComponent;
   public final AppComponent appComponent;
   public ContextProvider contextProvider;
   public AuthProviderFactory authProvider;
   public ServiceProvider serviceSupplier;
   public RadioSessionProvider radioProvider;
   public PlayerViewModelProvider configStore;
   public ProviderMap cacheHandle;
   public Provider<ViewModelFactory> sessionSource;
   public SessionProvider sessionHolder;
   public Provider<RadioService> statusSource;
   public Provider<RadioRepository> statusHolder;

   public ComponentImpl(RadioModule radioModule, ServiceModule serviceModule, ModelModule modelModule, AppComponent appComponent) {
      this.parentComponent = radioModule;
      this.appComponent = appComponent;
      this.contextProvider = new ContextProvider(appComponent);
      // Needs contextProvider assigned on the line above. Built any earlier, it would receive
      // null.
      this.authProvider = new AuthProviderFactory(radioModule, this.contextProvider, 1);
      this.serviceSupplier = new ServiceProvider(appComponent);
      this.radioProvider = new RadioSessionProvider(radioModule);
      this.configStore = new PlayerViewModelProvider(this.authProvider, this.serviceSupplier, this.radioProvider);
      // The map is sized for one entry and holds only the PlayerViewModel class key, mapped to
      // configStore.
      ProviderMap.Builder builder = new ProviderMap.Builder<>(1);
      builder.put(PlayerViewModel.class, this.configStore);
      this.cacheHandle = builder.build();
      this.sessionSource = Scoped.provider(ViewModelFactoryProvider.create(this.cacheHandle));
      this.sessionHolder = new SessionProvider(appComponent);
      this.statusSource = Scoped.provider(new ProviderFactory(serviceModule, 1));
      // Must come after sessionHolder and statusSource, because it receives both.
      this.statusHolder = Scoped.provider(new RepositoryProvider(modelModule, this.sessionHolder, this.statusSource));
   }

   public static final class SessionProvider implements Provider {
      public final AppComponent appComponent;

      public SessionProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public final Object get() {
         AccountManager accountManager = this.appComponent.accountManager();
         // A null account manager throws NullPointerException with this message instead of
         // reaching callers. ServiceProvider and ContextProvider do the same for their objects.
         Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable component method");
         return accountManager;
      }
   }

   public static final class ServiceProvider implements Provider {
      public final AppComponent appComponent;

      public ServiceProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public final Object get() {
         ServiceManager serviceManager = this.appComponent.pressReaderCore();
         Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
         return serviceManager;
      }
   }

   public static final class ContextProvider implements Provider {
      public final AppComponent appComponent;

      public ContextProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public final Object get() {
         Context context = this.appComponent.appContext();
         Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
         return context;
      }
   }
}
