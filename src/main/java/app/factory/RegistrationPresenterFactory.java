/*
 * Dagger factory that creates a new RegistrationPresenter on every get() call.
 */
package app.factory;

import analytics.CompositeAnalyticsTracker;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a RegistrationPresenter from five injected providers. Field names do not match their types:
 * settingsProvider yields the tracker, issueProvider the configuration, dataProvider the general
 * info, serviceProvider the settings.
 */
public final class RegistrationPresenterFactory implements Factory<RegistrationPresenter> {

  public final Provider<CompositeAnalyticsTracker> settingsProvider;
  public final Provider<AppConfiguration> issueProvider;
  public final Provider<GeneralInfo> dataProvider;
  public final Provider<AppSettings> serviceProvider;
  public final Provider<ServiceManager> coreProvider;

  /**
   * The providers are stored exactly as given, with no null checks, so a null provider fails only
   * when get() runs.
   */
  public RegistrationPresenterFactory(Provider<CompositeAnalyticsTracker> settingsProvider, Provider<AppConfiguration> issueProvider, Provider<GeneralInfo> dataProvider, Provider<AppSettings> serviceProvider, Provider<ServiceManager> coreProvider) {
    this.settingsProvider = settingsProvider;
    this.issueProvider = issueProvider;
    this.dataProvider = dataProvider;
    this.serviceProvider = serviceProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final RegistrationPresenter get() {
    // Each provider is queried once per call, in field order, and the results are passed
    // positionally. The constructor's parameters must therefore stay in this order: tracker,
    // configuration, general info, settings, service manager.
    CompositeAnalyticsTracker settings = settingsProvider.get();
    AppConfiguration issue = issueProvider.get();
    GeneralInfo data = dataProvider.get();
    AppSettings service = serviceProvider.get();
    ServiceManager core = coreProvider.get();
    return new RegistrationPresenter(settings, issue, data, service, core);
  }
}
