/*
 * Gives the billing facade by delegating to a billing client factory built on the same module and
 * context provider.
 */
package app.di4;

import android.content.Context;
import app.billing.BillingServiceFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the store billing facade of the app's context.
 */
public final class BillingServiceFacadeFactory implements Factory<BillingServiceFacade> {
    public final BillingModule module;
    public final Provider<Context> contextProvider;

    @SuppressWarnings("unchecked")
    public BillingServiceFacadeFactory(BillingModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public BillingServiceFacade get() {
        // A new BillingClientFactory is made on each call and its result is cast; a value of
        // another type throws ClassCastException.
        return (BillingServiceFacade) new BillingClientFactory(module, contextProvider).get();
    }
}
