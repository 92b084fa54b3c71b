/*
 * Dagger factory that builds a KymWebLinkExtender from three providers: Context, WebLinkResolver
 * and ServiceManager. Each get() call asks every provider for a value and passes them, in that
 * order, to the constructor through newInstance. A new extender is therefore created on every
 * call.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import weblinks.WebLinkResolver;

import com.evsanor.pressreader.android.core.ServiceManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
    private final Provider<Context> contextProvider;
    /**
     * Despite the name, this provider supplies the WebLinkResolver passed as the constructor's
     * second argument.
     */
    private final Provider<WebLinkResolver> appTokenProvider;
    private final Provider<ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(Provider<Context> provider, Provider<WebLinkResolver> provider2, Provider<ServiceManager> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override
    public KymWebLinkExtender get() {
        return newInstance(this.contextProvider.get(), this.appTokenProvider.get(), this.serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(Provider<Context> provider, Provider<WebLinkResolver> provider2, Provider<ServiceManager> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    /**
     * Builds an extender directly from ready values, with no providers involved.
     */
    public static KymWebLinkExtender newInstance(Context context, WebLinkResolver tokenService, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, tokenService, serviceManager);
    }
}
