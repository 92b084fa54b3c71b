package app.account3;

import app.auth.AuthState;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Provider that builds a new ServiceAuthManager on every get() call.
 */
public final class ProviderFactory implements xq.d_2 {
  public final js.a_2<AuthState> registrationProvider;

  public final js.a_2<ServiceManager> deviceProvider;

  public final js.a_2<GeneralInfo> userProvider;

  public final js.a_2<AppSettings> sessionProvider;

  /**
   * The constructor's parameter order (settings, info, manager, state) differs from the field
   * declaration order.
   */
  public ProviderFactory(js.a_2<AppSettings> appSettings, js.a_2<GeneralInfo> generalInfo, js.a_2<ServiceManager> service, js.a_2<AuthState> authState) {
    this.sessionProvider = appSettings;
    this.userProvider = generalInfo;
    this.deviceProvider = service;
    this.registrationProvider = authState;
  }

  @Override
  public Object get() {
    // Each dependency is fetched fresh on every call, in the order the ServiceAuthManager
    // constructor takes them.
    AppSettings settings = this.sessionProvider.get();
    GeneralInfo info = this.userProvider.get();
    ServiceManager manager = this.deviceProvider.get();
    AuthState state = this.registrationProvider.get();
    return new ServiceAuthManager(settings, info, manager, state);
  }
}
