/*
 * Keeps the two providers its constructor receives and reads them only inside get, so nothing is
 * fetched until a view model is asked for.
 */
package app.account2;

import analytics.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces a new EmailConsentViewModel for each request from the current service manager and
 * tracker.
 */
public final class EmailConsentViewModelFactory implements Factory {
    public final Provider<ServiceManager> appProvider;
    public final Provider<CompositeAnalyticsTracker> accountProvider;

    /**
     * Returns Object because the class implements the raw Factory type, so a caller that needs an
     * EmailConsentViewModel must cast the result.
     */
    @Override
    public final Object get() {
        ServiceManager serviceManager = this.appProvider.get();
        CompositeAnalyticsTracker tracker = this.accountProvider.get();
        return new EmailConsentViewModel(serviceManager, tracker);
    }

    public EmailConsentViewModelFactory(Provider<ServiceManager> provider, Provider<CompositeAnalyticsTracker> provider2) {
        this.appProvider = provider;
        this.accountProvider = provider2;
    }
}
