package app.factories;

import info.GeneralInfoProvider;

import user.AccountManager;

/**
 * Builds a new MenuIcon on every get() call, pulling a fresh value from each provider; caching, if
 * any, belongs to those providers.
 */
public final class PresenterFactory implements xq.d_2 {

    public final js.a_2<AccountManager> configProvider;
    public final js.a_2<GeneralInfoProvider> readerProvider;

    public PresenterFactory(js.a_2<AccountManager> configProvider, js.a_2<GeneralInfoProvider> readerProvider) {
        this.configProvider = configProvider;
        this.readerProvider = readerProvider;
    }

    @Override
    public final Object get() {
        // The account manager is fetched before the info provider, and both are passed in that
        // order to the constructor.
        AccountManager accountManager = configProvider.get();
        GeneralInfoProvider generalInfoProvider = readerProvider.get();
        return new MenuIcon(accountManager, generalInfoProvider);
    }

}
