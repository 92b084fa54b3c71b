/*
 * A Dagger Factory that keeps one Provider per view model dependency and resolves none of them
 * until get(); whether two calls share a dependency instance depends only on how that provider is
 * scoped.
 */
package app.events.ui;

import account.AccountProviderManager;
import analytics.CompositeAnalyticsTracker;
import account.ProductCache;
import app.account3.ServiceAuthManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountServicesViewModel on every get(), pulling each dependency from its provider then.
 */
public final class AccountServicesViewModelFactory implements Factory<AccountServicesViewModel> {
    public final Provider<ServiceReachability> reachabilityProvider;
    public final Provider<ProductCache> productCacheProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final Provider<ServiceAuthManager> authManagerProvider;
    public final Provider<AccountProviderManager> accountProvidersProvider;

    /**
     * The providers are stored as given; nothing is fetched or checked for null here.
     */
    public AccountServicesViewModelFactory(Provider<ServiceReachability> reachabilityProvider, Provider<ProductCache> productCacheProvider,
                     Provider<CompositeAnalyticsTracker> analyticsProvider, Provider<ServiceAuthManager> authManagerProvider,
                     Provider<AccountProviderManager> accountProvidersProvider) {
        this.reachabilityProvider = reachabilityProvider;
        this.productCacheProvider = productCacheProvider;
        this.analyticsProvider = analyticsProvider;
        this.authManagerProvider = authManagerProvider;
        this.accountProvidersProvider = accountProvidersProvider;
    }

    @Override
    public AccountServicesViewModel get() {
        // Arguments follow the view model's constructor order: reachability, product cache,
        // tracker, auth manager, account providers; as the five types differ, a swap would not
        // compile.
        return new AccountServicesViewModel(reachabilityProvider.get(), productCacheProvider.get(), analyticsProvider.get(),
                authManagerProvider.get(), accountProvidersProvider.get());
    }
}
