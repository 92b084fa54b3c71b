package app.di4;

import app.publications.PublicationSearch;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the catalog search the language and publications search screens find titles with; each
 * get() gives a new search. The configuration and featured content providers are its declared
 * dependencies.
 */
public final class PublicationSearchFactory implements Factory<PublicationSearch> {
    public final DialogModule module;
    public final Provider<?> featuredContentProvider;

    public PublicationSearchFactory(DialogModule module, Provider<?> featuredContentProvider) {
        this.module = module;
        this.featuredContentProvider = featuredContentProvider;
    }

    @Override
    public PublicationSearch get() {
        return new PublicationSearch();
    }
}
