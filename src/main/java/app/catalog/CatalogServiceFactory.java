/*
 * Builds a new catalog local store on every get() call from a context and a Gson instance, each
 * fetched from its injected provider at call time; nothing is cached between calls.
 */
package app.catalog;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.catalog.CatalogLocalStore;

public final class CatalogServiceFactory implements xq.d_2 {
    public final js.a_2<Context> contextProvider;
    public final js.a_2<Gson> gsonProvider;

    public CatalogServiceFactory(js.a_2<Context> contextProvider, js.a_2<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        return new CatalogLocalStore(this.contextProvider.get(), this.gsonProvider.get());
    }
}
