package app.database;

import app.factory2.AppConfiguration;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.CatalogFilters;

/**
 * Builds a new CatalogRepository on every get(), pulling each dependency from its provider at that
 * moment.
 */
public final class RepositoryProvider implements xq.d_2 {
    public final js.a_2<ServiceManager> service;
    public final js.a_2<CatalogFilters> filters;
    public final js.a_2<AppConfiguration> settings;
    public final js.a_2<NewspaperGroupDao> cache;

    @Override
    public final Object get() {
        return new CatalogRepository((ServiceManager) service.get(),
                (CatalogFilters) filters.get(),
                (AppConfiguration) settings.get(),
                (NewspaperGroupDao) cache.get());
    }

    public RepositoryProvider(js.a_2<ServiceManager> service, js.a_2<CatalogFilters> filters,
                              js.a_2<AppConfiguration> settings, js.a_2<NewspaperGroupDao> cache) {
        this.service = service;
        this.filters = filters;
        this.settings = settings;
        this.cache = cache;
    }
}
