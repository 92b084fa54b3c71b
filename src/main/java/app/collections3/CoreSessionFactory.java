/*
 * Builds a new CoreSession on every get, passing it the ServiceManager the provider returns at
 * that call.
 */
package app.collections3;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class CoreSessionFactory implements xq.d_2<CoreSession> {

  public final js.a_2<ServiceManager> provider;

  public CoreSessionFactory(js.a_2<ServiceManager> provider) {
    this.provider = provider;
  }

  @Override
  public CoreSession get() {
    return new CoreSession(provider.get());
  }
}
