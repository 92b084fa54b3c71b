package app.wiring;

import account.ProductCache;

import app.factory2.AppSettings;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import analytics.CompositeAnalyticsTracker;

import app.reading.service.ReaderViewModel;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ReaderViewModel on every get call, pulling each dependency from its provider at that
 * moment. The field names do not match the types they hold, so go by the declared types.
 */
public final class ReaderViewModelFactory implements Factory {
    public final Provider<ProductCache> products;
    public final Provider<CompositeAnalyticsTracker> catalogProvider;
    public final Provider<ServiceReachability> units;
    public final Provider<ServiceManager> library;
    public final Provider<Catalog> saver;
    public final Provider<AppSettings> user;

    public ReaderViewModelFactory(Provider<Catalog> saver, Provider<AppSettings> user, Provider<ServiceManager> library, Provider<ProductCache> products, Provider<ServiceReachability> units, Provider<CompositeAnalyticsTracker> catalogProvider) {
        this.saver = saver;
        this.user = user;
        this.library = library;
        this.products = products;
        this.units = units;
        this.catalogProvider = catalogProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the ReaderViewModel constructor: catalog, settings, service
        // manager, product cache, reachability, analytics tracker.
        return new ReaderViewModel(this.saver.get(), this.user.get(), this.library.get(), this.products.get(), this.units.get(), this.catalogProvider.get());
    }
}
