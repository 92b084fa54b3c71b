/*
 * Builds one of two objects on each get(), chosen by kind: 0 makes CoBrandingUseCases from an
 * IssueSource and a HotspotManager, and any other value makes a SubscriptionViewModel from a
 * CompositeAnalyticsTracker and a SubscriptionManager.
 */
package factories;

import analytics.CompositeAnalyticsTracker;
import dagger.internal.Factory;
import app.hotspot.HotspotManager;
import javax.inject.Provider;
import app.source.IssueSource;
import subscription.SubscriptionManager;
import subscription.SubscriptionViewModel;
import app.factories.CoBrandingUseCases;

/**
 * Provides a configured Region2 or AnalyticsReporter instance, chosen by kind.
 *
 */
public final class DelegatingProvider implements Factory {

    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;

    /**
     * The providers carry no type, so the caller must pass ones whose values match the chosen
     * kind; a mismatch shows up only in get() as a ClassCastException.
     */
    public DelegatingProvider(Provider firstProvider, Provider secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    IssueSource issueSource = (IssueSource) firstProvider.get();
                    HotspotManager hotspotManager = (HotspotManager) secondProvider.get();
                    return new CoBrandingUseCases(issueSource, hotspotManager);
                }
            // Every kind other than 0, negatives included, lands here.
            default:
                {
                    CompositeAnalyticsTracker tracker = (CompositeAnalyticsTracker) firstProvider.get();
                    SubscriptionManager settings = (SubscriptionManager) secondProvider.get();
                    return new SubscriptionViewModel(tracker, settings);
                }
        }
    }
}
