package com.evsanor.pressreader.android.oem.fragment.kym;

import advertising.AdvertisementFramework;

import js.a_2;

import wq.b_2;

/**
 * Sets the advertisement framework on an existing layout, taking a fresh value from the provider
 * on each injection.
 */
public final class KyMWebViewerLayout_MembersInjector implements b_2<KyMWebViewerLayout> {
    private final a_2<AdvertisementFramework> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(a_2<AdvertisementFramework> provider) {
        this.advertisementFrameworkProvider = provider;
    }

    public static b_2<KyMWebViewerLayout> create(a_2<AdvertisementFramework> provider) {
        return new KyMWebViewerLayout_MembersInjector(provider);
    }

    @Override
    public void injectMembers(KyMWebViewerLayout kyMWebViewerLayout) {
        injectAdvertisementFramework(kyMWebViewerLayout, this.advertisementFrameworkProvider.get());
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout kyMWebViewerLayout, AdvertisementFramework advertisementFramework) {
        kyMWebViewerLayout.advertisementFramework = advertisementFramework;
    }
}
