/*
 * A provider-style factory that builds a new catalog repository on each get(), backed by a local
 * store taken from the injected provider at that moment.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogLocalStore;
import com.evsanor.pressreader.android.core.catalog.CatalogRepository;

public final class CatalogFactory implements xq.d_2 {
    public final js.a_2<CatalogLocalStore> catalogProvider;

    public CatalogFactory(js.a_2<CatalogLocalStore> provider) {
        this.catalogProvider = provider;
    }

    @Override
    public final Object get() {
        return new CatalogRepository(this.catalogProvider.get());
    }
}
