/*
 * Builds a new SearchHandler on every get() call, taking the catalog source and the connectivity
 * checker from their providers at that moment.
 */
package eq;

import app.account4.ConnectivityChecker;
import dagger.internal.Factory;
import dq.CatalogSource;
import javax.inject.Provider;

/**
 * Makes the {@link SearchHandler} from the catalog source and the connectivity checker.
 */
public final class SearchHandlerFactory implements Factory<SearchHandler> {
    public final Provider<CatalogSource> catalogSourceProvider;
    public final Provider<ConnectivityChecker> connectivityProvider;

    /**
     * The raw providers must supply a CatalogSource and a ConnectivityChecker; otherwise get()
     * fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public SearchHandlerFactory(Provider catalogSourceProvider, Provider connectivityProvider) {
        this.catalogSourceProvider = catalogSourceProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public SearchHandler get() {
        return new SearchHandler(catalogSourceProvider.get(), connectivityProvider.get());
    }
}
