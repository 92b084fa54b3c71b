/*
 * Creates a fresh IssuesPresenter on every get from an AppConfiguration, AppSettings and
 * CompositeAnalyticsTracker, read from the three references given to the constructor in that
 * order.
 */
package pages;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import analytics.CompositeAnalyticsTracker;

public final class PageServicesFactory implements xq.d_2 {
    public final js.a_2<AppConfiguration> configProvider;
    public final js.a_2<AppSettings> storageProvider;
    public final js.a_2<CompositeAnalyticsTracker> analyticsProvider;

    public PageServicesFactory(js.a_2<AppConfiguration> provider, js.a_2<AppSettings> provider2, js.a_2<CompositeAnalyticsTracker> provider3) {
        this.configProvider = provider;
        this.storageProvider = provider2;
        this.analyticsProvider = provider3;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each presenter gets whatever the references return at call time.
        return new IssuesPresenter(this.configProvider.get(), this.storageProvider.get(), this.analyticsProvider.get());
    }
}
