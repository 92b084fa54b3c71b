/*
 * Dagger factory that builds a new ServiceAuthManager on each get(). It reads a settings object,
 * general info, a service manager and an auth state from its four providers.
 */
package app.account3;

import app.auth.AuthState;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory {
  public final Provider<AuthState> registrationProvider;

  public final Provider<ServiceManager> deviceProvider;

  public final Provider<GeneralInfo> userProvider;

  public final Provider<AppSettings> sessionProvider;

  /**
   * Each provider is stored as given. sessionProvider supplies AppSettings, userProvider supplies
   * GeneralInfo, deviceProvider supplies ServiceManager and registrationProvider supplies
   * AuthState.
   */
  public ProviderFactory(Provider<AppSettings> appSettings, Provider<GeneralInfo> generalInfo, Provider<ServiceManager> service, Provider<AuthState> authState) {
    this.sessionProvider = appSettings;
    this.userProvider = generalInfo;
    this.deviceProvider = service;
    this.registrationProvider = authState;
  }

  @Override
  public Object get() {
    AppSettings settings = this.sessionProvider.get();
    GeneralInfo info = this.userProvider.get();
    ServiceManager manager = this.deviceProvider.get();
    AuthState state = this.registrationProvider.get();
    return new ServiceAuthManager(settings, info, manager, state);
  }
}
