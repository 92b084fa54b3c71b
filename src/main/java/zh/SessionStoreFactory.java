/*
 * Builds a SessionStore for Dagger. Each get reads the account factory provider and makes a new
 * store from it, so no instance is shared between calls; the module and kind are stored but get
 * reads neither.
 */
package zh;

import app.di.AccountFactory;
import base.BaseModule;
import dagger.internal.Factory;
import fg.SessionStore;
import javax.inject.Provider;

/**
 * Makes the {@link SessionStore} of the account factory's context.
 */
public final class SessionStoreFactory implements Factory<SessionStore> {
    public final BaseModule module;
    public final Provider<AccountFactory> accountFactoryProvider;
    public final int kind;

    @SuppressWarnings("unchecked")
    public SessionStoreFactory(BaseModule module, Provider accountFactoryProvider, int kind) {
        this.module = module;
        this.accountFactoryProvider = accountFactoryProvider;
        this.kind = kind;
    }

    @Override
    public SessionStore get() {
        return new SessionStore(accountFactoryProvider.get());
    }
}
