package mi;

import app.di4.DialogConfigFactory;
import app.di4.DialogModule;
import app.publications.PublicationSearch;
import app.publications.SearchRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the search repository of the publications search screen: one search over the catalog and
 * one over the publications stored on the device. The configuration and featured content providers
 * are its declared dependencies.
 */
public final class SearchRepositoryFactory implements Factory<SearchRepository> {
    public final DialogModule module;
    public final DialogConfigFactory configFactory;
    public final Provider<?> featuredContentProvider;

    public SearchRepositoryFactory(DialogModule module, DialogConfigFactory configFactory, Provider<?> featuredContentProvider) {
        this.module = module;
        this.configFactory = configFactory;
        this.featuredContentProvider = featuredContentProvider;
    }

    @Override
    public SearchRepository get() {
        return new SearchRepository(new PublicationSearch(), new PublicationSearch());
    }
}
