package app.di6;

import app.factory2.AppConfiguration;
import app.publications.PublicationSearch;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProvider implements Factory {

    public final Provider<PublicationSearch> sessionProvider;
    public final Provider<AppConfiguration> accountProvider;

    public ServiceProvider(Provider<PublicationSearch> sessionProvider, Provider<AppConfiguration> accountProvider) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
    }

    /**
     * Builds a new IssueDownloader on every call and reads both providers again each time.
     */
    @Override
    public final Object get() {
        return new IssueDownloader(sessionProvider.get(), accountProvider.get());
    }
}
