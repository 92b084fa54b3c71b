/*
 * Dagger members injector for KyMWebViewerLayout. It holds a Provider of AdProvider; injectMembers
 * gets a value from that provider and assigns it to the layout's advertisementFramework field. The
 * static injectAdvertisementFramework does only the assignment, for a caller that already holds an
 * AdProvider.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import app.ads.AdProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<AdProvider> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<AdProvider> provider) {
        this.advertisementFrameworkProvider = provider;
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<AdProvider> provider) {
        return new KyMWebViewerLayout_MembersInjector(provider);
    }

    @Override
    public void injectMembers(KyMWebViewerLayout kyMWebViewerLayout) {
        injectAdvertisementFramework(kyMWebViewerLayout, this.advertisementFrameworkProvider.get());
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout kyMWebViewerLayout, AdProvider advertisementFramework) {
        kyMWebViewerLayout.advertisementFramework = advertisementFramework;
    }
}
