package account;

import app.api.ApiService;

import app.factory2.AppConfig;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

/**
 * Фабрика создаёт новый ProductRepository при каждом вызове get.
 */
public final class ServiceProviderFactory implements Factory
{
    public final js.a_2<AppConfig> networkProvider;
    public final js.a_2<ApiService> sessionProvider;
    public final js.a_2<ServiceManager> settingsProvider;
    public final js.a_2<ServiceReachability> preferencesProvider;

    public ServiceProviderFactory(final js.a_2<AppConfig> networkProvider, final js.a_2<ApiService> sessionProvider, final js.a_2<ServiceManager> settingsProvider, final js.a_2<ServiceReachability> preferencesProvider)
    {
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get()
    {
        // Порядок аргументов должен совпадать с конструктором ProductRepository; имена полей здесь
        // не отражают их типы.
        return new ProductRepository(this.networkProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.preferencesProvider.get());
    }
}
