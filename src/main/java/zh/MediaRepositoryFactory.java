/*
 * Builds a MediaRepository for Dagger. Each get reads the account factory provider and makes a new
 * repository from it, so two calls give two repositories; the module is only held.
 */
package zh;

import app.di.AccountFactory;
import base.BaseModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import og.MediaRepository;

/**
 * Makes the {@link MediaRepository} of the account factory's context.
 */
public final class MediaRepositoryFactory implements Factory<MediaRepository> {
    public final BaseModule module;
    public final Provider<AccountFactory> accountFactoryProvider;

    @SuppressWarnings("unchecked")
    public MediaRepositoryFactory(BaseModule module, Provider accountFactoryProvider) {
        this.module = module;
        this.accountFactoryProvider = accountFactoryProvider;
    }

    @Override
    public MediaRepository get() {
        return new MediaRepository(accountFactoryProvider.get());
    }
}
