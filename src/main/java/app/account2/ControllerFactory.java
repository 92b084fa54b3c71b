package app.account2;

import analytics.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Produces a new EmailConsentViewModel for each request from the current service manager and
 * tracker.
 */
public final class ControllerFactory implements xq.d_2 {
    public final js.a_2<ServiceManager> appProvider;
    public final js.a_2<CompositeAnalyticsTracker> accountProvider;

    @Override
    public final Object get() {
        ServiceManager serviceManager = this.appProvider.get();
        CompositeAnalyticsTracker tracker = this.accountProvider.get();
        return new EmailConsentViewModel(serviceManager, tracker);
    }

    public ControllerFactory(js.a_2<ServiceManager> provider, js.a_2<CompositeAnalyticsTracker> provider2) {
        this.appProvider = provider;
        this.accountProvider = provider2;
    }
}
