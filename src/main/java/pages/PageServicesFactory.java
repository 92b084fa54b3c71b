package pages;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import analytics.CompositeAnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new IssuesPresenter on each get, fetching each dependency from its provider at that
 * moment.
 */
public final class PageServicesFactory implements Factory {
    public final Provider<AppConfiguration> configProvider;
    public final Provider<AppSettings> storageProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsProvider;

    public PageServicesFactory(Provider<AppConfiguration> provider, Provider<AppSettings> provider2, Provider<CompositeAnalyticsTracker> provider3) {
        this.configProvider = provider;
        this.storageProvider = provider2;
        this.analyticsProvider = provider3;
    }

    @Override
    public final Object get() {
        return new IssuesPresenter(this.configProvider.get(), this.storageProvider.get(), this.analyticsProvider.get());
    }
}
