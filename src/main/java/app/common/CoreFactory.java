/*
 * Dagger factory that builds a new ServiceManager on each get() from five providers. The field
 * names do not match their types: serviceProvider yields the DatabaseHelper, issueProvider the
 * GeneralInfo, accountProvider the AppConfiguration and downloadProvider the SubscriptionCache.
 */
package app.common;

import android.content.Context;

import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;
import app.providers.SubscriptionCache;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreFactory implements Factory<ServiceManager> {

  public final Provider<Context> contextProvider;
  public final Provider<DatabaseHelper> serviceProvider;
  public final Provider<GeneralInfo> issueProvider;
  public final Provider<AppConfiguration> accountProvider;
  public final Provider<SubscriptionCache> downloadProvider;

  public CoreFactory(Provider<Context> contextProvider, Provider<DatabaseHelper> serviceProvider, Provider<GeneralInfo> issueProvider, Provider<AppConfiguration> accountProvider, Provider<SubscriptionCache> downloadProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.issueProvider = issueProvider;
    this.accountProvider = accountProvider;
    this.downloadProvider = downloadProvider;
  }

  @Override
  public final ServiceManager get() {
    // Each provider is queried once per call, in constructor-argument order, and the results are
    // passed to the ServiceManager constructor positionally in that same order.
    Context context = contextProvider.get();
    DatabaseHelper service = serviceProvider.get();
    GeneralInfo issue = issueProvider.get();
    AppConfiguration account = accountProvider.get();
    SubscriptionCache download = downloadProvider.get();
    return new ServiceManager(context, service, issue, account, download);
  }
}
