/*
 * Makes a new RxCallAdapter on every get(), fed with the Gson its provider gives at that time.
 */
package app.di4;

import app.rx.RxCallAdapter;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link RxCallAdapter} of the books repository with the component's Gson.
 */
public final class RxCallAdapterFactory implements Factory<RxCallAdapter> {
    public final DebugFlags module;
    public final Provider<?> serviceManagerProvider;
    public final Provider<Gson> gsonProvider;

    /**
     * The raw Gson provider is stored unchecked into a typed field. A provider of another type
     * fails with ClassCastException only when get() passes its value on.
     */
    @SuppressWarnings("unchecked")
    public RxCallAdapterFactory(DebugFlags module, Provider<?> serviceManagerProvider, Provider gsonProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public RxCallAdapter get() {
        return new RxCallAdapter(gsonProvider.get());
    }
}
