package app.di4

import io.reactivex.plugins.RxJavaPlugins
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.accounts.AccountRepository
import app.accounts.AccountService
import app.ads.AdProvider
import app.analytics.AnalyticsHelper
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsTracker
import app.auth.AuthController
import app.base.BaseActivity
import app.bus.EventBus
import app.editions.EditionManager
import app.events.ContentUpdateHandler
import app.events.EventSubscriptions
import app.events.ServiceFlagChanged
import app.events.ServiceKey
import app.events.ServiceKeyDisabler
import app.events.ServiceLookupDisabler
import app.events.ServiceLookupKey
import app.catalog.CatalogFileManager
import app.catalog.ServiceUnloader
import app.events.SettingsUpdateHandler
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.ConfigRepository
import app.factory2.ConfigService
import app.factory2.GeneralInfo
import app.feed.FeedManager
import app.files.SignOutService
import app.gateway.GatewayApi
import app.hotspot.HotspotManager
import app.library.LibraryManager
import app.localization.LocaleManager
import app.logging.LogTree
import app.messaging.MessageCenter
import app.notifications.NotificationCenter
import app.offline.OfflineController
import app.pages.PageManager
import app.platform.ActivityController
import app.platform.ConnectivityReceiver
import app.platform.MediaMountReceiver
import app.platform.NetworkState
import app.platform.PlatformContext
import app.rating.RatingService
import app.search.SearchDatabase
import app.session.SessionManager
import app.factory2.CacheStore
import app.store.LicenseStore
import app.store.PreferenceStore
import app.database.CatalogRepository
import app.sync.DefaultSyncStrategy
import app.sync.SyncStrategy
import app.updates.ContentUpdatedEvent
import app.updates.SettingsUpdatedEvent
import app.library.MyLibraryCatalog
import app.webservice.ServiceEnvironment
import app.ads2.m8
import app.ads2.DeviceTypes
import analytics.CompositeAnalyticsTracker
import app.common.DatabaseHelper
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.MessageDialogFactory
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import account.ProductCache
import app.bootstrap.ClientConfigRepository
import app.norvolio.TrackingStore
import config.StateMonitor
import features.FeatureManager
import resources.ResourceProvider
import sync.SyncHandler
import tools.ToolBox
import app.navigation.ActivityUtils
import app.navigation.ActivityResultDispatcher
import app.navigation.NavigationBarController
import account.AccountProviderManager
import app.common.OrderHelper
import app.ixdarix.NewspaperOpenPresenter
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.CoreService
import com.evsanor.pressreader.android.core.DataStorage
import com.evsanor.pressreader.android.core.ServiceDirectory
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesManager
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.google.android.gms.security.ProviderInstaller
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import dagger.Lazy
import timber.log.Timber

/**
 * Process-wide service holder. Provider fields stay null until assigned elsewhere, and the getters
 * throw until then.
 */
class AppContainer(applicationContext: Context) {

    @JvmField
    var fileService: Lazy<SignOutService>? = null
    @JvmField
    var libraryManager: LibraryManager? = null
    @JvmField
    var feedManager: Lazy<FeedManager>? = null
    @JvmField
    var editionManager: Lazy<EditionManager>? = null
    @JvmField
    var notificationCenter: NotificationCenter? = null
    @JvmField
    var analyticsTracker: AnalyticsTracker? = null
    @JvmField
    var analyticsHelper: AnalyticsHelper? = null
    @JvmField
    var analyticsManager: Lazy<AnalyticsManager>? = null
    @JvmField
    var configRepository: Lazy<ConfigRepository>? = null
    @JvmField
    var configService: Lazy<ConfigService>? = null
    @JvmField
    var deepLinkHandler: Lazy<DeepLinkHandler>? = null
    @JvmField
    var sessionManager: SessionManager? = null
    @JvmField
    var localeManager: LocaleManager? = null

    /** Application context used for initialization and service provision. */
    @JvmField
    var appContext: Context = applicationContext
    @JvmField
    var appSettings: Lazy<AppSettings>? = null
    @JvmField
    var platformContext: PlatformContext? = null
    @JvmField
    var userRepositoryLazy: Lazy<MyLibraryCatalog>? = null
    @JvmField
    var messageCenter: Lazy<MessageCenter>? = null
    @JvmField
    var advertisementFramework: Lazy<AdProvider>? = null
    @JvmField
    var coreService: Lazy<CoreService>? = null
    @JvmField
    var appConfigurationLazy: Lazy<AppConfiguration>? = null
    @JvmField
    var cacheStore: Lazy<CacheStore>? = null
    @JvmField
    var preferenceStore: Lazy<PreferenceStore>? = null
    @JvmField
    var accountService: Lazy<AccountService>? = null
    @JvmField
    var accountRepository: Lazy<AccountRepository>? = null
    @JvmField
    var subscriptionStoreLazy: Lazy<CatalogRepository>? = null
    @JvmField
    var licenseStore: Lazy<LicenseStore>? = null
    @JvmField
    var realtimeServiceLazy: Lazy<SearchDatabase>? = null
    @JvmField
    var offlineController: OfflineController? = null
    @JvmField
    var gatewayApi: GatewayApi? = null
    @JvmField
    var customProfiles: Lazy<CustomProfilesManager>? = null
    @JvmField
    var ratingService: Lazy<RatingService>? = null
    @JvmField
    var hotspotControllerLazy: Lazy<HotspotManager>? = null
    @JvmField
    var pageManager: PageManager? = null
    @JvmField
    var environmentConfig: GeneralInfo = app.factory2.SwitchingProviderFactory(javax.inject.Provider { applicationContext }, 0).get() as GeneralInfo
    @JvmField
    var serviceManagerLazy: Lazy<ServiceManager>? = null
    @JvmField
    var serviceDirectory: Lazy<ServiceDirectory>? = null
    /**
     * Starts empty; nothing in this class reads or fills it.
     */
    @JvmField
    var pendingCallbacks = ArrayList<Any?>()
    @JvmField
    var syncStrategy: SyncStrategy = DefaultSyncStrategy()

    /** The services' flags and the catalogues kept for them. */
    val catalogFileManager = CatalogFileManager()

    /**
     * The logging tree is planted first so failures in later steps can be logged.
     */
    init {
        val logTree = LogTree(applicationContext)
        Timber.plant(logTree)

        // Wrap the existing crash handler and install the Rx error handler
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is wrapped, not replaced, so it can still receive uncaught
        // exceptions.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(originalHandler)
        )
        RxJavaPlugins.setErrorHandler(RxErrorConsumer.LOGGING_CONSUMER)

        // The app name comes from the package name for smart editions
        val packageNameSegments = applicationContext.packageName.split(".")
        val isSmartEdition = applicationContext.resources.getBoolean(R.bool.smart_edition)
        val appNameFromManifest = when {
            isSmartEdition && packageNameSegments.size > 2 -> packageNameSegments[2]
            // With two or fewer segments, the last segment is used instead.
            isSmartEdition -> packageNameSegments.last()
            else -> "PressReader"
        }
        // Must be set before DataStorage.appName and the SharedPreferences lookup below, which
        // both read it.
        AppConfiguration.appName = appNameFromManifest

        // Only created once; an existing main-thread Handler is kept.
        if (m8.b == null) {
            m8.b = Handler(Looper.getMainLooper())
        }

        // DataStorage needs its context and receiver before the receiver is registered and storage
        // is initialised.
        DataStorage.context = applicationContext
        DataStorage.mediaReceiver = MediaMountReceiver()

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addDataScheme("file")
        }
        // A registration failure is logged and startup carries on without media mount events.
        try {
            applicationContext.registerReceiver(DataStorage.mediaReceiver, filter)
        } catch (e: Exception) {
            val forest = Timber.Forest
            forest.tag("DataStorage")
            forest.e(e)
        }

        // Runs even when receiver registration failed.
        DataStorage.initStorage()
        DataStorage.appName = AppConfiguration.appName

        DeviceTypes.init(applicationContext)

        NetworkState.changes = PublishSubject.create()
        // Offline mode comes from a build resource, not from runtime connectivity.
        NetworkState.offlineMode = applicationContext.resources.getBoolean(R.bool.offline_mode)
        NetworkState.context = applicationContext

        // Register network connectivity receiver
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        applicationContext.registerReceiver(ConnectivityReceiver(), intentFilter)


        ServiceEnvironment.clientInfo =
            environmentConfig

        // service host registry
        val envMap = ServiceEnvironment.servers
        envMap["Productive"] = applicationContext.getString(R.string.server_path)
        envMap["test/dq"] = "test/dq/services"
        envMap["test/devuser"] = "test/devuser-dq/services"
        envMap["test/qa"] = "test/qa/services"
        // Production is the default; only the debug preferences below can change it.
        ServiceEnvironment.serverMode = "Productive"

        // Preferences are keyed by the app name worked out above, so it must be set first.
        val sharedPreferences = applicationContext.getSharedPreferences(AppConfiguration.appName, Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            // Falls back to "Productive" when debug mode has no stored server mode.
            ServiceEnvironment.serverMode = sharedPreferences.getString("debug_mode.server_mode", "Productive")
        }

        // Install a security provider when TLS is not available
        try {
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
            try {
                ProviderInstaller.installIfNeeded(applicationContext)
            } catch (e2: Exception) {
                val forest = Timber.Forest
                forest.tag("ProviderInstaller")
                forest.w(e2)
            }
        }

        // Update events are handled on the chosen scheduler, and the subscriptions are kept so
        // they can be disposed.
        val disposables = EventSubscriptions.disposables
        val contentUpdates = EventBus.instance.listen(ContentUpdatedEvent::class.java)
        val scheduler = Schedulers.computation()
        disposables.add(contentUpdates.observeOn(scheduler).subscribe(ContentUpdateHandler))
        disposables.add(EventBus.instance.listen(SettingsUpdatedEvent::class.java).observeOn(scheduler).subscribe(SettingsUpdateHandler))
        // A service its server refused (codes 203, 204, 206) is turned off and the catalogues kept are dropped; the
        // turned-off service's catalogue is unloaded.
        disposables.add(EventBus.instance.listen(ServiceKey::class.java).observeOn(scheduler).subscribe { ServiceKeyDisabler(it) })
        disposables.add(EventBus.instance.listen(ServiceLookupKey::class.java).observeOn(scheduler).subscribe { ServiceLookupDisabler(it) })
        disposables.add(EventBus.instance.listen(ServiceFlagChanged::class.java).observeOn(scheduler).subscribe(ServiceUnloader.INSTANCE))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var INSTANCE: AppContainer? = null

        /**
         * Returns the global [AppContainer] instance, creating it if necessary.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): AppContainer {
            // Synchronized so concurrent first calls build only one container; later contexts are
            // ignored.
            if (INSTANCE == null) {
                INSTANCE = AppContainer(context)
            }
            return INSTANCE!!
        }

        @JvmStatic
        @Synchronized
        fun current(): AppContainer = INSTANCE!!

        /** Same as [current], under the name the service-locator callers use. */
        @JvmStatic
        fun getInstance(): AppContainer = current()

        /** Same as [current()]; the other names the callers reach the container by. */
        @JvmStatic
        val current: AppContainer
            get() = current()

        @JvmStatic
        fun get(): AppContainer = current()

        @JvmStatic
        fun instance(): AppContainer = current()

        @JvmStatic
        val sharedInstance: AppContainer
            get() = current()

        /** The service the app works with now; null while there is none. */
        @JvmStatic
        fun getCurrentService(): com.evsanor.pressreader.android.core.Service? = current().serviceManager.getCurrentService()
    }

    /**
     * Every provider used here must be assigned, or the !! calls throw.
     */
    fun createActivityController(activity: Activity): ActivityController = ActivityController(
        activity,
        subscriptionStore,
        hotspotControllerLazy!!.get(),
        appConfigurationLazy!!.get(),
        userRepositoryLazy!!.get(),
        accountService!!.get(),
        coreService!!.get(),
        offlineController,
        customProfiles,
        getAnalyticsManager(),
        analyticsTracker
    )

    /**
     * Throws if appConfiguration has not been assigned; the same holds for each getter below.
     */
    val appConfiguration: AppConfiguration get() = appConfigurationLazy!!.get()

    fun getConfigRepository(): ConfigRepository = configRepository!!.get()

    fun getAnalyticsManager(): AnalyticsManager = analyticsManager!!.get()

    fun getCustomProfiles(): CustomProfilesManager = customProfiles!!.get()

    fun getFileService(): SignOutService = fileService!!.get()

    val hotspotController: HotspotManager get() = hotspotControllerLazy!!.get()

    val userRepository: MyLibraryCatalog get() = userRepositoryLazy!!.get()

    /**
     * The navigation bar tab the reader is on; set by the navigation when a tab is selected.
     */
    var currentTab: app.navigation.NavigationContract.TabId? = null

    fun getAccountRepository(): AccountRepository = accountRepository!!.get()

    fun getAccountService(): AccountService = accountService!!.get()

    val subscriptionStore: CatalogRepository get() = subscriptionStoreLazy!!.get()

    fun getPreferenceStore(): PreferenceStore = preferenceStore!!.get()

    fun getCacheStore(): CacheStore = cacheStore!!.get()

    fun createAuthController(activity: BaseActivity): AuthController =
        AuthController(activity, createActivityController(activity), accountService!!.get(), coreService, userRepositoryLazy)

    fun getRatingService(): RatingService = ratingService!!.get()

    val realtimeService: SearchDatabase get() = realtimeServiceLazy!!.get()

    val serviceManager: ServiceManager get() = serviceManagerLazy!!.get()

    /** Same as [serviceManager]. */
    fun serviceManager(): ServiceManager = serviceManager

    fun getServiceDirectory(): ServiceDirectory = serviceDirectory!!.get()

    fun getCoreService(): CoreService = coreService!!.get()

    fun getAppSettings(): AppSettings = appSettings!!.get()

    /** The app's settings, under the name the account's service tasks read them by. */
    lateinit var preferences: AppSettings

    /** Connects the device to a service again (ServiceStartTask, ServiceRestartTask). */
    fun getServiceConnector(): app.account3.ServiceAuthManager = modules.ComponentRegistry.coreComponent!!.cacheManager()

    /** The app's general info, under the name App reads it by. */
    val generalInfo: GeneralInfo get() = environmentConfig

    /** The HotSpot ("mirovik") controller, under the name the analytics trackers are given it by. */
    val mirovikController: HotspotManager get() = hotspotController

    // Other names the screens read the same services by.
    val configuration: AppConfiguration get() = appConfiguration
    fun configuration(): AppConfiguration = appConfiguration
    fun appConfiguration(): AppConfiguration = appConfiguration
    val appConfig: AppConfiguration get() = appConfiguration
    val deviceInfo: GeneralInfo get() = environmentConfig
    val dbHelper: DatabaseHelper get() = databaseHelper
    val myLibraryCatalog: MyLibraryCatalog get() = userRepository
    fun getMyLibrary(): MyLibraryCatalog = userRepository
    fun getLibrary(): MyLibraryCatalog = userRepository
    val userSettings: AppSettings get() = appState
    fun appState(): AppSettings = appState
    fun getSettings(): AppSettings = appState
    val hotspotManager: HotspotManager get() = hotspotController
    fun hotspotManager(): HotspotManager = hotspotController
    fun hotspotController(): HotspotManager = hotspotController
    fun getSearchDatabase(): SearchDatabase = realtimeService
    fun activityUtils(): ActivityUtils = billingClient
    val catalog: CatalogRepository get() = subscriptionStore
    fun catalogRepository(): CatalogRepository = subscriptionStore
    val newspaperProvider: CatalogRepository get() = subscriptionStore
    val presslyService: MessageDialogFactory get() = pressReaderService
    fun dialogFactory(): MessageDialogFactory = pressReaderService
    fun getDialogFactory(): MessageDialogFactory = pressReaderService
    fun getDialogs(): MessageDialogFactory = pressReaderService
    fun getUserNotification(): MessageDialogFactory = pressReaderService
    fun getAnalytics(): AccountProviderManager = accountProviders
    fun accountService(): AccountService = getAccountService()

    /** The application context, under the name some screens read it by. */
    @JvmField
    val context: Context = applicationContext

    /** Injects the shared comments repository into the comment views. */
    val injector: repository.CommentsInjector by lazy { repository.CommentsInjector(repository.CommentsRepository()) }

    /** The client of the download service: items downloaded by the service are started and stopped through it. */
    @JvmField
    val messaging: app.notifications2.ServiceClient = app.notifications2.DownloadServiceClient(appContext)

    /** The same settings as [getAppSettings], under the name most screens read them by. */
    @get:JvmName("appStateSettings")
    val appState: AppSettings get() = appSettings!!.get()

    /**
     * Every analytics tracker of the app in one; App adds the trackers the configuration turns
     * on, and the screens report their events through it.
     */
    lateinit var crashReporter: CompositeAnalyticsTracker

    /** The app's one SQLite helper; the DAOs and the library read their database from it. */
    lateinit var databaseHelper: DatabaseHelper

    /** The same database helper, under the name the service storage uses. */
    val appEnvironment: DatabaseHelper get() = databaseHelper

    /** Which services can be reached now (online or offline). */
    lateinit var serviceProvider: ServiceReachability

    @JvmField
    val eventBus: EventBus = EventBus.instance

    /** The launcher's bottom navigation bar. */
    lateinit var navigationBarController: NavigationBarController

    /** Hands results that arrive as intents to the navigation activity on screen. */
    val activityResultDispatcher = ActivityResultDispatcher(applicationContext.applicationContext as android.app.Application)

    /** The app's navigator: opens its screens and builds the intents of its activities. */
    lateinit var billingClient: ActivityUtils

    /** The account providers (sign-in services) of the app's services. */
    lateinit var accountProviders: AccountProviderManager

    /** The issues the reader opened, for the custom reading profile. */
    var customProfileTracker: Lazy<CustomProfileTracker>? = null

    /**
     * Makes the presenter that opens an issue for the activity: it loads the issue's catalog entry,
     * orders what is needed and opens the issue.
     */
    fun createAccountManager(activity: BaseActivity): NewspaperOpenPresenter = NewspaperOpenPresenter(
        activity,
        OrderHelper(
            activity, subscriptionStore, hotspotController, appConfiguration, userRepository, billingClient,
            pressReaderService, crashReporter, customProfileTracker!!, accountProviders, productCache
        ),
        billingClient,
        javax.inject.Provider { pressReaderService },
        javax.inject.Provider { userRepository }
    )

    /** Builds the app's plain message, error and progress dialogs. */
    lateinit var pressReaderService: MessageDialogFactory

    /** The sign-in providers this build offers, registered at start-up. */
    val clientConfigRepository = ClientConfigRepository()

    /** The subscription state of each service, shared by the screens that show it. */
    lateinit var productCache: ProductCache

    /** Watches the network so the reachable services are checked again after each change. */
    var stateMonitor: Lazy<StateMonitor>? = null

    /** The sync conflict handlers in use, in the order they were added. */
    val syncHandlers = ArrayList<SyncHandler>()

    var toolBox: ToolBox? = null
    var resourceProvider: ResourceProvider? = null

    /** Adds the account's token to KYM web links; set only when KYM is on. */
    var webLinkExtender: KymWebLinkExtender? = null
    var featureManager: FeatureManager? = null

    /** The campaign tracking parameters the app was started with. */
    val trackingStore = TrackingStore(applicationContext)

    /** The downloaded issues, by issue key. */
    fun localIssues(): MyLibraryCatalog = userRepository

    /** The navigator, under the names the article popup uses. */
    fun navigation(): ActivityUtils = billingClient
    fun navigator(): navigation.Navigator = billingClient

    val navigationController: ActivityUtils get() = billingClient

    /** Whether articles can be translated now; the reading screens follow its state. */
    lateinit var translationController: app.autotranslate.AutoTranslationController

    /** Reading aloud on this device. */
    fun speech(): app.speech.SpeechSupport = app.speech.SpeechSupport(appContext)

    /** The ads manager: the ad slots the service configured, by screen and kind. */
    lateinit var notificationHandler: app.download.AdSlotStore

    /** Keeps the reader's settings in step between the device and the account's services. */
    val syncManager: sync.SyncManager by lazy {
        sync.SyncManager(appState, generalInfo, serviceManager, io.reactivex.schedulers.Schedulers.io())
    }

    /** The ads manager, under the name the library screens use. */
    val adManager: app.download.AdSlotStore get() = notificationHandler

    /** The ads manager, under the name the publications hub uses. */
    val serviceRepository: app.download.AdSlotStore get() = notificationHandler

    /** The app's settings and state, in the function form its callers use. */
    fun getAppState(): AppSettings = appState

    /** The navigator the screens open pages, articles and catalogs with. */
    val pageController: ActivityUtils get() = billingClient

    fun pageController(): ActivityUtils = billingClient
    val intentFactory: app.ixdarix.BookIntentFactory by lazy { app.ixdarix.BookIntentFactory(billingClient) }
    val bookDownloadService: app.ixdarix.BookDownloadService by lazy { app.ixdarix.BookDownloadService() }

    /** The collections' requests and their file cache. */
    val networkHelper: app.collections3.CollectionRepository by lazy { app.collections3.CollectionRepositoryFactory.CollectionRepositoryHolder.INSTANCE.get() }

    /** What the library lists: its publications or one collection. */
    val publicationsController: app.publications.PublicationsNavigator by lazy {
        app.publications.PublicationsNavigator()
    }

    /** Screen views, logged as screen_view events with the screen's name and the fragment's class. */
    fun analytics(): navigation.Analytics = object : navigation.Analytics {
        override fun trackScreen(fragment: androidx.fragment.app.Fragment, screen: navigation.Analytics.Screen) {
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(appContext).logEvent(
                "screen_view",
                android.os.Bundle().apply {
                    putString("screen_name", screen.name.lowercase())
                    putString("screen_class", fragment.javaClass.simpleName)
                }
            )
        }
    }

    /** The app's event bus, in the getter form the reader activities use. */
    fun getEventBus(): EventBus = eventBus

    /** The notification center; null until the core component has filled it. */
    fun getNotificationCenter(): NotificationCenter? = notificationCenter

    /** Sizes the page previews to the screen; the core component's one page sizer. */
    @JvmField
    val downloadManager: Lazy<app.reading.PageSizer> =
        Lazy { modules.ComponentRegistry.coreComponent!!.commentsRepository() }

    /** The app configuration, under the name the DI providers use. */
    fun settings(): AppConfiguration = appConfiguration
}
