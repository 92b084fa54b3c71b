package app.account2;

import analytics.CompositeAnalyticsTracker;

import app.account3.ServiceAuthManager;

import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;

import account.AccountProviderManager;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new AuthPresenter on every get, pulling each dependency from its provider at that
 * moment.
 */
public final class PresenterFactory implements xq.d_2 {
    public final js.a_2<CompositeAnalyticsTracker> accountProvider;
    public final js.a_2<AppConfiguration> libraryProvider;
    public final js.a_2<GeneralInfo> catalogProvider;
    public final js.a_2<ServiceManager> appProvider;
    public final js.a_2<ServiceAuthManager> downloadProvider;
    public final js.a_2<AccountProviderManager> preferencesProvider;

    @Override
    public final Object get() {
        // Argument order must match the AuthPresenter constructor, whatever the field names
        // suggest.
        return new AuthPresenter(this.accountProvider.get(), this.libraryProvider.get(), this.catalogProvider.get(), this.appProvider.get(), this.downloadProvider.get(), this.preferencesProvider.get());
    }

    public PresenterFactory(js.a_2<CompositeAnalyticsTracker> account, js.a_2<AppConfiguration> configurationProvider, js.a_2<GeneralInfo> generalInfoProvider, js.a_2<ServiceManager> appProvider, js.a_2<ServiceAuthManager> requestManagerProvider, js.a_2<AccountProviderManager> accountManagerProvider) {
        this.accountProvider = account;
        this.libraryProvider = configurationProvider;
        this.catalogProvider = generalInfoProvider;
        this.appProvider = appProvider;
        this.downloadProvider = requestManagerProvider;
        this.preferencesProvider = accountManagerProvider;
    }
}
