package account;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

/**
 * Фабрика создаёт новый AccountProviderManager при каждом get, экземпляр не кешируется.
 */
public final class ContextBundleFactory implements Factory {
    public final js.a_2<Context> contextProvider;
    public final js.a_2<ServiceManager> pressReaderProvider;

    public ContextBundleFactory(final js.a_2<Context> contextProvider, final js.a_2<ServiceManager> pressReaderProvider) {
        this.contextProvider = contextProvider;
        this.pressReaderProvider = pressReaderProvider;
    }

    @Override
    public final Object get() {
        return new AccountProviderManager(contextProvider.get(), pressReaderProvider.get());
    }
}
