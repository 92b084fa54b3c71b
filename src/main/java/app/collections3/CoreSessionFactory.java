package app.collections3;

import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get call builds a new session from the current value of the provider.
 */
public final class CoreSessionFactory implements Factory<CoreSession> {

  public final Provider<ServiceManager> provider;

  public CoreSessionFactory(Provider<ServiceManager> provider) {
    this.provider = provider;
  }

  @Override
  public CoreSession get() {
    return new CoreSession(provider.get());
  }
}
