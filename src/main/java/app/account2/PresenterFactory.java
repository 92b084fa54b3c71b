/*
 * A Dagger factory that builds a new AuthPresenter on each get() call. It pulls one value from
 * each of six injected providers and passes them to the presenter's constructor in a fixed order,
 * and nothing is cached between calls.
 */
package app.account2;

import analytics.CompositeAnalyticsTracker;

import app.account3.ServiceAuthManager;

import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;

import account.AccountProviderManager;

import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory {
    /**
     * The field names do not match the types the providers yield, so go by each type parameter
     * when wiring or reordering.
     */
    public final Provider<CompositeAnalyticsTracker> accountProvider;
    public final Provider<AppConfiguration> libraryProvider;
    public final Provider<GeneralInfo> catalogProvider;
    public final Provider<ServiceManager> appProvider;
    public final Provider<ServiceAuthManager> downloadProvider;
    public final Provider<AccountProviderManager> preferencesProvider;

    @Override
    public final Object get() {
        // The argument order is tracker, configuration, general info, service manager, auth
        // manager, then account provider manager, and it must stay aligned with AuthPresenter's
        // parameters.
        return new AuthPresenter(this.accountProvider.get(), this.libraryProvider.get(), this.catalogProvider.get(), this.appProvider.get(), this.downloadProvider.get(), this.preferencesProvider.get());
    }

    /**
     * Only stores the providers; none is asked for a value until get() runs.
     */
    public PresenterFactory(Provider<CompositeAnalyticsTracker> account, Provider<AppConfiguration> configurationProvider, Provider<GeneralInfo> generalInfoProvider, Provider<ServiceManager> appProvider, Provider<ServiceAuthManager> requestManagerProvider, Provider<AccountProviderManager> accountManagerProvider) {
        this.accountProvider = account;
        this.libraryProvider = configurationProvider;
        this.catalogProvider = generalInfoProvider;
        this.appProvider = appProvider;
        this.downloadProvider = requestManagerProvider;
        this.preferencesProvider = accountManagerProvider;
    }
}
