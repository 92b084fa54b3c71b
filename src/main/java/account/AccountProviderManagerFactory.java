/*
 * Supplies AccountProviderManager to dependency injection: each get reads the current Context and
 * ServiceManager from the two providers held since construction and passes them, in that order, to
 * the constructor. The providers are asked on every get, not when the factory is made.
 */
package account;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Фабрика создаёт новый AccountProviderManager при каждом get, экземпляр не кешируется.
 */
public final class AccountProviderManagerFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceManager> pressReaderProvider;

    public AccountProviderManagerFactory(final Provider<Context> contextProvider, final Provider<ServiceManager> pressReaderProvider) {
        this.contextProvider = contextProvider;
        this.pressReaderProvider = pressReaderProvider;
    }

    @Override
    public final Object get() {
        return new AccountProviderManager(contextProvider.get(), pressReaderProvider.get());
    }
}
