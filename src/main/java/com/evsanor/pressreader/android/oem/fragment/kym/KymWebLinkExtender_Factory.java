package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import app.defaults.TokenService;

import com.evsanor.pressreader.android.core.ServiceManager;

import js.a_2;

import xq.d_2;

/**
 * Creates KymWebLinkExtender instances with a context, token service and service manager.
 */
public final class KymWebLinkExtender_Factory implements d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<TokenService> appTokenProvider;
    private final a_2<ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(a_2<Context> provider, a_2<TokenService> provider2, a_2<ServiceManager> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override
    public KymWebLinkExtender get() {
        return newInstance(this.contextProvider.get(), this.appTokenProvider.get(), this.serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(a_2<Context> provider, a_2<TokenService> provider2, a_2<ServiceManager> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    /**
     * Lets callers that already hold the dependencies build an extender without going through the
     * providers.
     */
    public static KymWebLinkExtender newInstance(Context context, TokenService tokenService, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, tokenService, serviceManager);
    }
}
