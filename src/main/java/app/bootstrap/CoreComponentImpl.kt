/*
 * Builds the app's core object graph by hand. Each service has a memoizing provider whose lambda
 * asks coreModule, a factory or a constructor for the object and pulls its dependencies from other
 * providers, so nothing is created until first requested, and then only once per component. The
 * interface accessors return these shared instances. inject(container) fills the app container,
 * creating some services at once and wrapping others in Lazy so they are built on first use. The
 * member-injection methods set fields on reading classes, and some of them read values from the
 * container, so they rely on inject(container) having run.
 */
package app.bootstrap

import account.AccountProviderManager
import account.ProductCache
import app.accounts.AccountRepository
import app.autotranslate.AutoTranslationRepository
import app.autotranslate.AutoTranslationController
import app.accounts.AccountService
import app.database.CatalogRepository
import app.download.AdSlotStore
import app.factory2.RemoteConfig
import app.feed.FeedManager
import app.hotspot.HotspotManager
import app.notifications.NotificationCenter
import analytics.CompositeAnalyticsTracker
import android.content.Context
import app.SharedModule
import app.account3.ServiceAuthManager
import app.account4.ConnectivityChecker
import app.account4.TrialEligibilityRepository
import app.ads.AdProvider
import app.analytics.AnalyticsHelper
import app.analytics.AnalyticsManager
import app.auth.AuthState
import app.common.ContextHolder
import app.common.ContextResources
import app.common.DatabaseHelper
import app.di4.AdFrameworkPair
import app.di4.AppComponent
import app.di4.AppContainer
import app.editions.EditionManager
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.CacheStore
import app.factory2.ConfigRepository
import app.factory2.ConfigService
import app.factory2.GeneralInfo
import app.files.SignOutService
import app.library.MyLibraryCatalog
import app.localization.LocaleManager
import app.messaging.MessageCenter
import app.navigation.ActivityUtils
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import app.navigation.NavBarBuilder
import app.navigation.NavigationController
import app.network.AccountManager
import app.offline.OfflineController
import app.pages.PageManager
import app.permission.NotificationPermission
import app.platform.NetworkState
import app.providers.ResponseCache
import app.rating.RatingService
import app.reading.PageSizer
import app.search.SearchDatabase
import app.store.LicenseStore
import app.store.PreferenceStore
import base.BaseModule
import com.evsanor.pressreader.android.core.CoreService
import com.evsanor.pressreader.android.core.MessageDialogFactory
import com.evsanor.pressreader.android.core.ServiceDirectory
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import config.StateMonitor
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import info.GeneralInfoProvider
import modules.CoreModule
import modules.NavigationModule
import platform.PlatformModule
import subscription.SubscriptionManager
import user.BookmarkService

/**
 * The app's core component, written out as Dagger would generate it: one scoped provider per core
 * service, each built by [coreModule] from the providers before it, and [inject] that fills the app
 * container with them. Every feature component is built on this one.
 */
class CoreComponentImpl(
    val contextHolder: app.di4.ContextHolder,
    val sharedModule: SharedModule,
    val coreModule: CoreModule,
    val navigationModule: NavigationModule,
    val adFrameworkPair: AdFrameworkPair,
    val platformModule: PlatformModule,
    val extraCoreModule: CoreModule,
    val baseModule: BaseModule
) : app.di4.ReadingComponent {

    /**
     * DoubleCheck runs the creation lambda on the first get and caches the result, so every
     * provider made here yields a single instance for as long as its provider is kept.
     */
    private fun <T : Any> scoped(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })

    /**
     * Services get the application context, which lives as long as the process rather than any
     * single activity.
     */
    private val context: Context = contextHolder.context.applicationContext

    /** The container made these at its construction; the component hands out the same objects. */
    private val generalInfoProvider = scoped { AppContainer.current().environmentConfig }
    private val configurationProvider = scoped { coreModule.provideAppConfiguration(context) }
    /**
     * The first get of settings also builds the configuration and the general info, because the
     * lambda reads both providers.
     */
    private val settingsProvider = scoped {
        coreModule.provideAppSettings(context, configurationProvider.get(), generalInfoProvider.get())
    }
    private val databaseHelperProvider = scoped {
        coreModule.provideDatabaseHelper(context, settingsProvider.get(), generalInfoProvider.get(), configurationProvider.get())
    }
    /**
     * The first request for the service manager builds, in order of need, configuration, settings,
     * general info and database helper, each only once.
     */
    private val serviceManagerProvider = scoped {
        coreModule.provideServiceManager(context, databaseHelperProvider.get(), generalInfoProvider.get(), configurationProvider.get())
    }
    private val connectivityCheckerProvider = scoped { coreModule.provideConnectivityChecker(configurationProvider.get()) }
    private val reachabilityProvider = scoped {
        coreModule.provideServiceReachability(connectivityCheckerProvider.get(), serviceManagerProvider.get())
    }
    private val libraryProvider = scoped { coreModule.provideLibrary(serviceManagerProvider.get()) }
    /**
     * The factory receives the database helper provider itself rather than a built helper; its
     * result is cast to SearchDatabase.
     */
    private val searchDatabaseProvider = scoped { app.di4.RealtimeFactory(contextHolder, databaseHelperProvider).get() as SearchDatabase }
    /**
     * This one tracker instance is returned by both analytics() and licenseManager() and becomes
     * the container's crashReporter.
     */
    private val trackerProvider = scoped { CompositeAnalyticsTracker(emptySet()) }
    private val productCacheProvider = scoped { ProductCache(context, serviceManagerProvider.get()) }
    // Where a first-commit factory provides a class, the component takes it from there.
    private val messageDialogFactoryProvider = scoped { app.common.InstanceProvider.Holder.INSTANCE.get() }
    private val accountManagerProvider = scoped { AccountManager(app.providers.ResponseCacheFactory.Holder.INSTANCE.get() as ResponseCache) }
    private val authStateProvider = scoped { app.di4.AuthStateFactory(app.di4.ContextModule(context)).get() as AuthState }
    /**
     * The factory receives the four providers themselves; the ServiceAuthManager it returns is
     * what cacheManager() serves and what DeviceAuthorizer receives as its repository.
     */
    private val serviceAuthManagerProvider = scoped {
        app.account3.ProviderFactory(settingsProvider, generalInfoProvider, serviceManagerProvider, authStateProvider).get() as ServiceAuthManager
    }
    private val bookmarkServiceProvider = scoped { BookmarkService(context) }
    private val subscriptionManagerProvider = scoped { SubscriptionManager(productCacheProvider.get(), serviceManagerProvider.get()) }
    private val accountProvidersProvider = scoped { account.AccountProviderManagerFactory(Provider { context }, serviceManagerProvider).get() as AccountProviderManager }
    private val trialEligibilityProvider = scoped { TrialEligibilityRepository(serviceManagerProvider.get()) }
    private val notificationPermissionProvider = scoped { NotificationPermission(context) }
    /**
     * The display width and height are read once, on the first get, and the resulting sizer is
     * kept for the component's lifetime.
     */
    private val pageSizerProvider = scoped {
        val metrics = context.resources.displayMetrics
        PageSizer(context, metrics.widthPixels, metrics.heightPixels)
    }
    private val contextResourcesProvider = scoped { app.common.ProviderFactory(app.ads2.ContextResourcesModule(), Provider { context }).get() as ContextResources }
    /**
     * The framework is chosen once, on first use: the AdMob one when the configuration's ads
     * section says so, otherwise the Ad Manager one, both from the pair given at construction.
     */
    private val adFrameworkProvider = scoped<AdProvider> {
        if (configurationProvider.get().ads.isUsingAdMob) adFrameworkPair.adMobFramework else adFrameworkPair.adManagerFramework
    }
    /** The navigation module's factory picks the navigator: the KYM one, with its web viewer, when the configuration enables KYM. */
    private val navigatorProvider = scoped<AppNavigator> {
        // catalogProvider is declared further down; that works because this lambda reads it only
        // when first invoked, after the constructor has finished.
        NavigatorFactory(
            navigationModule, Provider { context }, configurationProvider, serviceManagerProvider, catalogProvider,
            reachabilityProvider, accountProvidersProvider
        ).get() as AppNavigator
    }
    /**
     * The unchecked cast lets the DAO provider factory be passed where a javax.inject.Provider of
     * NewspaperGroupDao is expected.
     */
    @Suppress("UNCHECKED_CAST")
    private val catalogProvider = scoped {
        app.database.RepositoryProvider(
            serviceManagerProvider, Provider { com.evsanor.pressreader.android.core.catalog.CatalogFilters }, configurationProvider,
            app.database.NewspaperGroupDaoProvider(databaseHelperProvider) as javax.inject.Provider<app.database.NewspaperGroupDao>
        ).get() as CatalogRepository
    }
    private val serviceRepositoryProvider = scoped { AdSlotStore() }
    private val autoTranslationProvider = scoped { AutoTranslationRepository(configurationProvider.get()) }

    /** No remote configuration values are fetched by this build: its defaults apply. */
    private val remoteConfigProvider = scoped { RemoteConfig(RemoteConfig.Settings(emptyMap())) }
    private val hotspotManagerProvider = scoped {
        // Remote config is passed through DoubleCheck.lazy, so creating the hotspot manager does
        // not create the RemoteConfig; that happens when the manager first reads it.
        HotspotManager(
            context, reachabilityProvider.get(), configurationProvider.get(), settingsProvider.get(),
            messageDialogFactoryProvider.get(), DoubleCheck.lazy(remoteConfigProvider)
        )
    }
    /**
     * The session is used only by the container's cache store factory in inject.
     */
    private val sessionProvider = scoped {
        app.factory2.SessionFactory(Provider { context }, serviceManagerProvider).get() as app.factory2.Session
    }
    private val stateMonitorProvider = scoped { StateMonitor(NetworkState, reachabilityProvider.get()) }

    /**
     * A new GeneralInfoProvider is made on each call from the shared environment config. The
     * carrier id contributes its first three characters as a number: "12345" gives 123, while
     * "ab1" or "" gives 0.
     */
    override fun readerConfig(): GeneralInfoProvider {
        val info = generalInfoProvider.get()
        return GeneralInfoProvider(
            info.shortName, info.name, info.baseHost, info.cdnUrl, info.accountHost, info.helpUrl,
            info.branding, info.brandingType, info.carrierId.take(3).toIntOrNull() ?: 0
        )
    }

    /**
     * These accessors return the scoped instances, so repeated calls give the same object;
     * advertisementViewBuilder and downloadService are the exceptions, building a new object on
     * each call.
     */
    override fun userService(): AppSettings = settingsProvider.get()

    override fun apiClient(): GeneralInfo = generalInfoProvider.get()

    override fun analytics(): CompositeAnalyticsTracker = trackerProvider.get()

    override fun preferences(): ProductCache = productCacheProvider.get()

    override fun downloadManager(): CatalogRepository = catalogProvider.get()

    override fun locationProvider(): AutoTranslationRepository = autoTranslationProvider.get()

    override fun adsManager(): AdSlotStore = serviceRepositoryProvider.get()

    override fun featureFlags(): HotspotManager = hotspotManagerProvider.get()

    override fun appRouter(): DatabaseHelper = databaseHelperProvider.get()

    override fun accountManager(): AccountManager = accountManagerProvider.get()

    override fun pressReaderCore(): ServiceManager = serviceManagerProvider.get()

    override fun imageLoader(): NotificationPermission = notificationPermissionProvider.get()
    /**
     * Each call wraps the single ad framework chosen by adFrameworkProvider in a new builder.
     */
    override fun advertisementViewBuilder(): adviews.AdvertisementViewBuilder = adviews.AdvertisementViewBuilder(adFrameworkProvider.get())

    override fun fileStorage(): TrialEligibilityRepository = trialEligibilityProvider.get()

    override fun cacheManager(): ServiceAuthManager = serviceAuthManagerProvider.get()

    override fun contextHelper(): ContextResources = contextResourcesProvider.get()

    override fun dispatcher(): MyLibraryCatalog = libraryProvider.get()

    override fun bookmarkService(): BookmarkService = bookmarkServiceProvider.get()

    override fun licenseManager(): CompositeAnalyticsTracker = trackerProvider.get()

    override fun subscriptionManager(): SubscriptionManager = subscriptionManagerProvider.get()

    override fun notificationManager(): ActivityUtils = navigatorProvider.get()

    override fun commentsRepository(): PageSizer = pageSizerProvider.get()

    override fun settingsStore(): AccountProviderManager = accountProvidersProvider.get()

    override fun authService(): AppConfiguration = configurationProvider.get()

    /**
     * A new holder on each call, always around the same application context.
     */
    override fun downloadService(): ContextHolder = ContextHolder(context)

    override fun searchIndex(): SearchDatabase = searchDatabaseProvider.get()

    override fun searchService(): ConnectivityChecker = connectivityCheckerProvider.get()

    override fun appContext(): Context = context

    /** Fills the app container's services from this component's providers. */
    fun inject(container: AppContainer) {
        // Lazy fields defer each service until the container first reads it; a Lazy over a scoped
        // provider still yields this component's single instance.
        container.appConfigurationLazy = DoubleCheck.lazy(configurationProvider)
        container.appSettings = DoubleCheck.lazy(settingsProvider)
        // Reading appSettings here builds settings, configuration and general info during
        // injection; the !! relies on the assignment just above.
        container.preferences = container.appSettings!!.get()
        container.serviceManagerLazy = DoubleCheck.lazy(serviceManagerProvider)
        container.userRepositoryLazy = DoubleCheck.lazy(libraryProvider)
        container.realtimeServiceLazy = DoubleCheck.lazy(searchDatabaseProvider)
        container.subscriptionStoreLazy = DoubleCheck.lazy(catalogProvider)
        container.hotspotControllerLazy = DoubleCheck.lazy(hotspotManagerProvider)
        // Getting the library now forces the service manager and its database helper chain to be
        // built during injection.
        container.libraryManager = libraryProvider.get()
        // Built directly rather than through a provider, so each inject call creates a new
        // notification center, while its configuration and service manager are shared.
        container.notificationCenter = NotificationCenter(context, configurationProvider.get(), serviceManagerProvider.get())
        // A scoped provider made inside inject is new on every call, so each inject call gets its
        // own FeedManager, created on first access; the same holds for the other scoped services
        // created below.
        container.feedManager = DoubleCheck.lazy(scoped { FeedManager() })
        container.accountService = DoubleCheck.lazy(scoped { AccountService(serviceManagerProvider.get()) })
        container.accountRepository = DoubleCheck.lazy(scoped { AccountRepository(serviceManagerProvider.get()) })
        container.advertisementFramework = DoubleCheck.lazy(adFrameworkProvider)
        container.customProfiles = DoubleCheck.lazy(scoped { CustomProfilesManager() })
        container.stateMonitor = DoubleCheck.lazy(stateMonitorProvider)
        // AppComponentImpl.inject reads this field for the launcher.
        container.crashReporter = trackerProvider.get()
        container.databaseHelper = databaseHelperProvider.get()
        container.serviceProvider = reachabilityProvider.get()
        container.pressReaderService = messageDialogFactoryProvider.get()
        // injectIssueView later reads this navigator back as DeviceAuthorizer's tracker.
        container.billingClient = navigatorProvider.get()
        // The nav bar factory gets a provider that returns the component's navigator; its cast of
        // that controller to AppNavigator holds because navigatorProvider already casts its result
        // to AppNavigator.
        container.navigationBarController = NavigationBarController(
            NavBarBuilderFactory(navigationModule, configurationProvider, Provider<NavigationController> { navigatorProvider.get() }).get() as NavBarBuilder
        )
        container.accountProviders = accountProvidersProvider.get()
        container.customProfileTracker = DoubleCheck.lazy(scoped { CustomProfileTracker() })
        container.productCache = productCacheProvider.get()
        container.notificationHandler = serviceRepositoryProvider.get()
        // The same database helper instance is assigned to both databaseHelper and
        // platformContext.
        container.platformContext = databaseHelperProvider.get()
        container.fileService = DoubleCheck.lazy(scoped { SignOutService() })
        container.editionManager = DoubleCheck.lazy(scoped { EditionManager() })
        // Plain constructors: the analytics helper, locale manager, offline controller and page
        // manager are new on each inject call.
        container.analyticsHelper = AnalyticsHelper()
        container.analyticsManager = DoubleCheck.lazy(scoped { AnalyticsManager() })
        container.configRepository = DoubleCheck.lazy(scoped { ConfigRepository() })
        container.configService = DoubleCheck.lazy(scoped { ConfigService() })
        container.localeManager = LocaleManager()
        container.messageCenter = DoubleCheck.lazy(scoped { MessageCenter() })
        container.coreService = DoubleCheck.lazy(scoped { CoreService() })
        // The cache store factory gets providers of the context, configuration and session, so the
        // session is created only when the cache store first is.
        container.cacheStore = DoubleCheck.lazy(scoped {
            app.factory2.CacheStoreFactory(Provider { context }, configurationProvider, sessionProvider).get() as CacheStore
        })
        container.preferenceStore = DoubleCheck.lazy(scoped { PreferenceStore() })
        container.licenseStore = DoubleCheck.lazy(scoped { LicenseStore() })
        container.offlineController = OfflineController()
        container.ratingService = DoubleCheck.lazy(scoped { RatingService() })
        container.pageManager = PageManager()
        container.serviceDirectory = DoubleCheck.lazy(scoped { ServiceDirectory() })
        // Built now, so injection also creates reachability, with its connectivity checker and
        // service manager, as well as the hotspot manager, configuration and translation
        // repository.
        container.translationController = AutoTranslationController(
            reachabilityProvider.get(), hotspotManagerProvider.get(), configurationProvider.get(), autoTranslationProvider.get()
        )
    }

    // Member injection of the reading component (core.Injector): each method fills the fields the
    // class leaves to the graph; classes with none get nothing.
    override fun injectHomeFeed(collectionDataProvider: feed.CollectionDataProvider) {}

    /**
     * Each injected controller gets its own new VoteRepository; it is not shared.
     */
    override fun injectSharePanel(voteController: app.reading.VoteController) {
        voteController.voteRepository = app.collections3.VoteRepository()
    }

    override fun injectSearchView(searchView: com.evsanor.pressreader.android.search.SearchView) {}

    override fun injectReaderPage(readerPage: page.ReaderPage) {}

    override fun injectAddComment(addCommentView: com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView) {
        // Delegates to the container's injector, which therefore has to be set before this runs;
        // the same applies to injectCommentsThread.
        AppContainer.current().injector.inject(addCommentView)
    }

    override fun injectPaywall(versionChecker: app.common.VersionChecker) {
        // The preferences field receives the composite analytics tracker.
        versionChecker.settings = userService()
        versionChecker.preferences = analytics()
    }

    override fun injectFeedAdapter(topNewsFeed: feed.TopNewsFeed) {
        // The same page sizer instance also goes to the social profile feed, the category feed and
        // the issue article provider.
        topNewsFeed.subscription = commentsRepository()
    }

    override fun injectArticleTools(articleToolsBlock: com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock) {
        articleToolsBlock.appConfiguration = authService()
        articleToolsBlock.appSettings = userService()
        articleToolsBlock.serviceManager = pressReaderCore()
    }

    override fun injectSectionView(socialProfileFeed: feed.SocialProfileFeed) {
        socialProfileFeed.subscription = commentsRepository()
    }

    override fun injectIssueView(deviceAuthorizer: app.account3.DeviceAuthorizer) {
        // All fields come from this component except the tracker, which is the container's
        // billingClient, the navigator set in inject(container).
        deviceAuthorizer.repository = cacheManager()
        deviceAuthorizer.serviceManager = pressReaderCore()
        deviceAuthorizer.preferences = apiClient()
        deviceAuthorizer.deviceInfo = userService()
        deviceAuthorizer.tracker = AppContainer.current().billingClient
    }

    override fun injectPageView(pageView: page.PageView) {}

    override fun injectArticleDetails(articleDetailsView: com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView) {}

    override fun injectCategoryView(categoryFeed: feed.CategoryFeed) {
        categoryFeed.subscription = commentsRepository()
    }

    override fun injectNotificationView(startupController: app.onboarding.StartupController) {
        // The startup controller's reader is the trial eligibility repository.
        startupController.reader = fileStorage()
    }

    override fun injectDownloadView(issueArticleProvider: feed.IssueArticleProvider) {
        issueArticleProvider.layoutManager = commentsRepository()
    }

    override fun injectCommentsThread(baseCommentsThreadView: com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView) {
        AppContainer.current().injector.inject(baseCommentsThreadView)
    }

    override fun injectSearchResults(smartPopupWindow: app.articles2.ArticleDialog) {
        // The collections repository comes from its factory's holder instance, and the app config
        // is the shared configuration.
        smartPopupWindow.collectionsRepo = app.collections3.CollectionRepositoryFactory.CollectionRepositoryHolder.INSTANCE.get()
        smartPopupWindow.appConfig = authService()
    }
}
