/*
 * Declares the accessors through which other code obtains shared app-wide objects, each marked
 * @NotNull except advertisementViewBuilder. The nested providers in AppComponentImpl and
 * NavigationComponent call these accessors only inside their get() methods and pass the result
 * through Objects.requireNonNull, so a null return breaks those providers at the moment a value is
 * requested. ReadingComponent extends this interface, so any class implementing it must also
 * supply each abstract accessor here.
 */
package app.di4;

import android.content.Context;

import app.account3.ServiceAuthManager;
import app.account4.ConnectivityChecker;
import app.account4.TrialEligibilityRepository;
import app.common.ContextHolder;
import app.common.ContextResources;
import app.common.DatabaseHelper;
import app.search.SearchDatabase;
import app.database.CatalogRepository;
import app.autotranslate.AutoTranslationRepository;
import app.download.AdSlotStore;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import app.hotspot.HotspotManager;
import app.library.MyLibraryCatalog;
import app.permission.NotificationPermission;
import app.reading.PageSizer;

import account.AccountProviderManager;
import account.ProductCache;

import analytics.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;


import subscription.SubscriptionManager;

import app.navigation.ActivityUtils;
import info.GeneralInfoProvider;

import app.network.AccountManager;
import user.BookmarkService;

import org.jetbrains.annotations.NotNull;

public interface AppComponent {

    @NotNull
    GeneralInfoProvider readerConfig();

    @NotNull
    AppSettings userService();

    /**
     * AppComponentImpl.ApiProvider reads this; it is one of the two inputs to
     * GeneralInfoViewModelFactory.
     */
    @NotNull
    GeneralInfo apiClient();

    @NotNull
    CompositeAnalyticsTracker analytics();

    @NotNull
    ProductCache preferences();

    @NotNull
    CatalogRepository downloadManager();

    @NotNull
    AutoTranslationRepository locationProvider();

    @NotNull
    DatabaseHelper appRouter();

    /**
     * NavigationComponent.ReaderConfigProvider reads this for RadioRepositoryFactory.
     */
    @NotNull
    AccountManager accountManager();

    /**
     * AppComponentImpl.CoreProvider reads this to feed CatalogViewModelProvider.
     */
    @NotNull
    ServiceManager pressReaderCore();

    @NotNull
    NotificationPermission imageLoader();

    @NotNull
    TrialEligibilityRepository fileStorage();

    @NotNull
    ServiceAuthManager cacheManager();

    /**
     * AppComponentImpl.ResourcesProvider reads this to feed ResourcesViewModelFactory.
     */
    @NotNull
    ContextResources contextHelper();

    @NotNull
    MyLibraryCatalog dispatcher();

    @NotNull
    BookmarkService bookmarkService();

    /**
     * Has the same return type as analytics(); the two are separate accessors, so an
     * implementation may return one shared object or two.
     */
    @NotNull
    CompositeAnalyticsTracker licenseManager();

    @NotNull
    AdSlotStore adsManager();

    @NotNull
    SubscriptionManager subscriptionManager();

    @NotNull
    ActivityUtils notificationManager();

    @NotNull
    PageSizer commentsRepository();

    @NotNull
    AccountProviderManager settingsStore();

    /**
     * AppComponentImpl.ServiceProvider reads this; it is the second input to
     * GeneralInfoViewModelFactory.
     */
    @NotNull
    AppConfiguration authService();

    @NotNull
    ContextHolder downloadService();

    @NotNull
    HotspotManager featureFlags();

    @NotNull
    SearchDatabase searchIndex();

    /** Whether the servers can be reached, for the search screens. */
    @NotNull
    ConnectivityChecker searchService();

    /**
     * AppComponentImpl.ContextProvider reads this for the factory behind
     * DeviceManagementViewModel.
     */
    @NotNull
    Context appContext();

    /** Builds the views of the screens' banner slots with the app's ad framework. */
    adviews.AdvertisementViewBuilder advertisementViewBuilder();

    /**
     * Forwards to imageLoader(), so both names return the same object unless an implementation
     * overrides only one of them.
     */
    default NotificationPermission notificationPermission() {
        return imageLoader();
    }
}
