package app.binding;

import app.catalog.CatalogCache;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Gives the catalog of the service its provider gives, the one CatalogCache keeps for it; null
 * while there is no service.
 */
public final class DerivedBinding implements Factory<Catalog> {
    public final Provider<Service> serviceProvider;
    // Binding variant; the graph uses 0, the service's catalog.
    public final int kind;

    public DerivedBinding(Provider<Service> serviceProvider, int kind) {
        this.serviceProvider = serviceProvider;
        this.kind = kind;
    }

    @Override
    public Catalog get() {
        return CatalogCache.getCatalog(serviceProvider.get());
    }
}
