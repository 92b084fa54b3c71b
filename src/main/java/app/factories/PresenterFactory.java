package app.factories;

import info.GeneralInfoProvider;

import app.network.AccountManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PurchaseSyncHolder on every get() call, pulling a fresh value from each provider; caching, if
 * any, belongs to those providers.
 */
public final class PresenterFactory implements Factory {

    public final Provider<AccountManager> configProvider;
    public final Provider<GeneralInfoProvider> readerProvider;

    public PresenterFactory(Provider<AccountManager> configProvider, Provider<GeneralInfoProvider> readerProvider) {
        this.configProvider = configProvider;
        this.readerProvider = readerProvider;
    }

    @Override
    public final Object get() {
        // The account manager is fetched before the info provider, and both are passed in that
        // order to the constructor.
        AccountManager accountManager = configProvider.get();
        GeneralInfoProvider generalInfoProvider = readerProvider.get();
        return new PurchaseSyncHolder(accountManager, generalInfoProvider);
    }

}
