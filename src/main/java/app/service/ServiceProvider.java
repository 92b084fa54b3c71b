/*
 * Builds a new ServicesModel on each get call, reading the ServiceManager source first and then
 * the AppConfiguration source, so separate calls never share one model instance.
 */
package app.service;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.factory2.AppConfiguration;

public final class ServiceProvider implements xq.d_2 {
    public final js.a_2<ServiceManager> coreProvider;
    public final js.a_2<AppConfiguration> settingsProvider;

    public ServiceProvider(js.a_2<ServiceManager> coreProvider, js.a_2<AppConfiguration> settingsProvider) {
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new ServicesModel(this.coreProvider.get(), this.settingsProvider.get());
    }
}
