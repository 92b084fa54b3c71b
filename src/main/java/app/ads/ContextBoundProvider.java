/*
 * Supplier with two modes fixed by its constructor. Kind 0 builds a LoginController from a
 * context, a reporter and the shared default executor; kind 1 builds a ContextHelper from a
 * context and ContextOptions. Each get builds a new object.
 */
package app.ads;

import android.content.Context;

import app.ads2.AdExecutors;
import app.ads2.BackgroundExecutor;
import app.ads2.ContextOptions;
import app.ads2.ContextProvider;
import app.ads2.Provider;
import app.ads2.ProviderModule;
import app.ads2.Providers;
import app.ads2.Reporter;
import app.ads2.SingletonProvider;
import app.ads2.Supplier;
import app.ads2.ViewInflater;

import app.internal.ContextHelper;

public final class ContextBoundProvider implements Supplier {
    // Selects which object get() builds.
    public final int kind;

    public final Provider contextSupplier;

    public final Provider dependencySupplier;

    /**
     * Set only by the two-provider constructor, to the shared default provider; it stays null for
     * kind 1.
     */
    public Provider sharedSupplier;

    public ContextBoundProvider(Provider contextSupplier, Provider dependencySupplier) {
        SingletonProvider defaultProvider = Providers.defaultProvider;
        this.kind = 0;
        this.contextSupplier = contextSupplier;
        this.dependencySupplier = dependencySupplier;
        this.sharedSupplier = defaultProvider;
    }

    /**
     * The module argument is not stored; only the two providers are kept.
     */
    public ContextBoundProvider(ProviderModule module, Provider contextSupplier, Provider dependencySupplier) {
        this.kind = 1;
        this.contextSupplier = contextSupplier;
        this.dependencySupplier = dependencySupplier;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // Kind 0 needs the context provider to be a ContextProvider and calls getContext,
                // whereas kind 1 calls plain get and casts the result to Context.
                Context context = ((ContextProvider) this.contextSupplier).getContext();
                // For kind 0 the dependency provider must yield a Reporter; for kind 1 it must
                // yield ContextOptions.
                Reporter reporter = (Reporter) this.dependencySupplier.get();
                BackgroundExecutor executor = AdExecutors.defaultExecutor;
                ViewInflater.checkNotNull(executor);
                return new LoginController(context, reporter, executor);
            }
            default: {
                Context context = (Context) this.contextSupplier.get();
                ContextOptions options = (ContextOptions) this.dependencySupplier.get();
                return new ContextHelper(context, options);
            }
        }
    }
}
