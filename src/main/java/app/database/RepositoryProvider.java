/*
 * Dagger factory that builds a new CatalogRepository on every get, pulling each dependency from
 * its provider at that moment.
 */
package app.database;

import app.factory2.AppConfiguration;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.CatalogFilters;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryProvider implements Factory {
    public final Provider<ServiceManager> service;
    public final Provider<CatalogFilters> filters;
    public final Provider<AppConfiguration> settings;
    public final Provider<NewspaperGroupDao> cache;

    @Override
    public final Object get() {
        // The argument order must match the CatalogRepository constructor: service manager,
        // filters, configuration, then group DAO.
        return new CatalogRepository(service.get(),
                filters.get(),
                settings.get(),
                cache.get());
    }

    public RepositoryProvider(Provider<ServiceManager> service, Provider<CatalogFilters> filters,
                              Provider<AppConfiguration> settings, Provider<NewspaperGroupDao> cache) {
        this.service = service;
        this.filters = filters;
        this.settings = settings;
        this.cache = cache;
    }
}
