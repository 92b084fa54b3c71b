/*
 * Dagger factory for the publications feed view model. The constructor only stores the eleven
 * providers, and none is asked for a value until get runs. Each get pulls a value from every
 * provider, from provider1 to provider11, and passes them straight to the view model's
 * constructor. Whether those values are shared or new each time depends on how each provider is
 * bound, not on this class.
 */
package app.publications.hub;

import app.books.BooksRepository;

import app.catalog2.CatalogBundlesManager;

import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;

import app.common.ContextResources;

import app.factory2.AppConfiguration;

import app.factories.CoBrandingUseCases;

import app.publications.hub.FeaturedContentRepository;

import javax.inject.Provider;

import app.notifications.NotificationPermissionChecker;

import app.permission.NotificationPermission;

import dagger.internal.Factory;

import app.publications.CaptionedCardsStore;

import app.settings.HotspotController;

import app.account4.TrialEligibilityRepository;

/**
 * Builds a PublicationsFeedViewModel from eleven providers, creating a new one on every get().
 */
public final class ElevenInputFactory implements Factory {
    /**
     * Fields are numbered by argument position, not by meaning; each provider's type shows which
     * view-model parameter it feeds.
     */
    public final Provider<AppConfiguration> provider1;

    public final Provider<BooksRepository> provider2;

    public final Provider<ContextResources> provider3;

    public final Provider<NotificationPermission> provider4;

    public final Provider<CaptionedCardsStore> provider5;

    public final Provider<DeepLinkHandler> provider6;

    public final Provider<NotificationPermissionChecker> provider7;

    public final Provider<TrialEligibilityRepository> provider8;

    public final Provider<HotspotController> provider9;

    public final Provider<CoBrandingUseCases> provider10;

    public final Provider<FeaturedContentRepository> provider11;

    public ElevenInputFactory(Provider<AppConfiguration> provider1,
                              Provider<BooksRepository> provider2, Provider<ContextResources> provider3,
                              Provider<NotificationPermission> provider4,
                              Provider<CaptionedCardsStore> provider5, Provider<DeepLinkHandler> provider6,
                              Provider<NotificationPermissionChecker> provider7,
                              Provider<TrialEligibilityRepository> provider8,
                              Provider<HotspotController> provider9,
                              Provider<CoBrandingUseCases> provider10,
                              Provider<FeaturedContentRepository> provider11) {
        // Only stores references; nothing is resolved here, so building the factory does not
        // create any dependency.
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
        this.provider6 = provider6;
        this.provider7 = provider7;
        this.provider8 = provider8;
        this.provider9 = provider9;
        this.provider10 = provider10;
        this.provider11 = provider11;
    }

    /**
     * The declared return type is Object, so callers cast the result. Java evaluates the arguments
     * left to right, so provider1 is resolved first; if any provider throws, the later ones are
     * not called and no view model is built.
     */
    @Override
    public Object get() {
        // The providers are passed positionally, so their order must match the constructor of
        // PublicationsFeedViewModel exactly.
        return new PublicationsFeedViewModel(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get());
    }
}
