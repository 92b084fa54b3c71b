/*
 * Builds a new AccountViewModel on each get() from five providers: four handed in by the caller
 * and one fixed shared instance for the auth URL use case.
 */
package account.ui;

import account.AccountProviderManager;
import analytics.CompositeAnalyticsTracker;
import app.factory2.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.account3.ServiceAuthManager;
import provider.GetAuthUrlUseCase;
import provider.InstanceProvider;

/**
 * AccountDetailsViewModel的Factory，负责生成AccountDetailsViewModel的实例。
 */
public final class AccountDetailsFactory implements Factory {
    public final Provider<ServiceAuthManager> detailsProvider;
    public final Provider<AppConfiguration> authProvider;
    public final Provider<CompositeAnalyticsTracker> settingsProvider;
    public final Provider<GetAuthUrlUseCase> clockProvider;
    public final Provider<AccountProviderManager> storeProvider;

    public AccountDetailsFactory(Provider<ServiceAuthManager> serviceAuthManagerProvider,
                                 Provider<AppConfiguration> serviceSSOHelperProvider,
                                 Provider<CompositeAnalyticsTracker> authProviderConfigurationProvider,
                                 Provider<AccountProviderManager> emailHelperProvider) {
        // The GetAuthUrlUseCase provider never comes from the caller; it is always the
        // InstanceProvider singleton, which is why the constructor takes four parameters for five
        // fields.
        InstanceProvider authUrlFactory = InstanceProvider.SingletonHolder.INSTANCE;
        this.detailsProvider = serviceAuthManagerProvider;
        this.authProvider = serviceSSOHelperProvider;
        this.settingsProvider = authProviderConfigurationProvider;
        this.clockProvider = authUrlFactory;
        this.storeProvider = emailHelperProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the AccountViewModel constructor: ServiceAuthManager,
        // AppConfiguration, CompositeAnalyticsTracker, GetAuthUrlUseCase, AccountProviderManager;
        // each provider is asked once per call.
        return new AccountViewModel(detailsProvider.get(), authProvider.get(), settingsProvider.get(), clockProvider.get(), storeProvider.get());
    }
}
