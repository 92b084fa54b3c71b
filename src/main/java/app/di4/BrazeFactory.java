/*
 * Wraps Braze.getInstance as a provider, and each get() reads the context anew.
 */
package app.di4;

import android.content.Context;
import com.braze.Braze;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Gives the Braze instance of the app's context.
 */
public final class BrazeFactory implements Factory<Braze> {
    public final CatalogContext module;
    public final Provider<Context> contextProvider;

    @SuppressWarnings("unchecked")
    public BrazeFactory(CatalogContext module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Braze get() {
        // Whether Braze.getInstance returns a shared or a new object for a context is up to the
        // Braze library, not this factory.
        return Braze.getInstance(contextProvider.get());
    }
}
