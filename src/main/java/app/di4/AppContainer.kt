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
import app.ads.AdvertisementFramework
import app.analytics.AnalyticsHelper
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsTracker
import app.auth.AuthController
import app.base.BaseActivity
import app.bus.EventBus
import app.editions.EditionManager
import app.events.ContentUpdateHandler
import app.events.EventSubscriptions
import app.events.SettingsUpdateHandler
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.ConfigRepository
import app.factory2.ConfigService
import app.factory2.GeneralInfo
import app.feed.FeedManager
import app.files.FileService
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
import app.realtime.RealtimeService
import app.session.SessionManager
import app.factory2.CacheStore
import app.store.LicenseStore
import app.store.PreferenceStore
import app.store.SubscriptionStore
import app.sync.DefaultSyncStrategy
import app.sync.SyncStrategy
import app.updates.ContentUpdatedEvent
import app.updates.SettingsUpdatedEvent
import app.user.UserRepository
import app.webservice.ServiceEnvironment
import app.ads2.m8
import app.ads2.DeviceTypes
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
    var fileService: Lazy<FileService>? = null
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
    var appContext: Context? = null
    @JvmField
    var appSettings: Lazy<AppSettings>? = null
    @JvmField
    var platformContext: PlatformContext? = null
    @JvmField
    var userRepository: Lazy<UserRepository>? = null
    @JvmField
    var messageCenter: Lazy<MessageCenter>? = null
    @JvmField
    var advertisementFramework: Lazy<AdvertisementFramework>? = null
    @JvmField
    var coreService: Lazy<CoreService>? = null
    @JvmField
    var appConfiguration: Lazy<AppConfiguration>? = null
    @JvmField
    var cacheStore: Lazy<CacheStore>? = null
    @JvmField
    var preferenceStore: Lazy<PreferenceStore>? = null
    @JvmField
    var accountService: Lazy<AccountService>? = null
    @JvmField
    var accountRepository: Lazy<AccountRepository>? = null
    @JvmField
    var subscriptionStore: Lazy<SubscriptionStore>? = null
    @JvmField
    var licenseStore: Lazy<LicenseStore>? = null
    @JvmField
    var realtimeService: Lazy<RealtimeService>? = null
    @JvmField
    var offlineController: OfflineController? = null
    @JvmField
    var gatewayApi: GatewayApi? = null
    @JvmField
    var customProfiles: Lazy<CustomProfilesManager>? = null
    @JvmField
    var ratingService: Lazy<RatingService>? = null
    @JvmField
    var hotspotController: Lazy<HotspotManager>? = null
    @JvmField
    var pageManager: PageManager? = null
    @JvmField
    var environmentConfig: GeneralInfo? = null
    @JvmField
    var serviceManager: Lazy<ServiceManager>? = null
    @JvmField
    var serviceDirectory: Lazy<ServiceDirectory>? = null
    /**
     * Starts empty; nothing in this class reads or fills it.
     */
    @JvmField
    var pendingCallbacks = ArrayList<Any?>()
    @JvmField
    var syncStrategy: SyncStrategy = DefaultSyncStrategy()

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
        RxJavaPlugins.setErrorHandler(RxErrorHandler)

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

        val apiServers = ServiceEnvironment.protocol

        ServiceEnvironment.clientInfo =
            x9.a_2.a(
                applicationContext
            )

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
        fun current(): AppContainer? = INSTANCE
    }

    /**
     * Every provider used here must be assigned, or the !! calls throw.
     */
    fun createActivityController(activity: Activity): ActivityController = ActivityController(
        activity,
        getSubscriptionStore(),
        hotspotController!!.get(),
        appConfiguration!!.get(),
        userRepository!!.get(),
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
    fun getAppConfiguration(): AppConfiguration = appConfiguration!!.get()

    fun getConfigRepository(): ConfigRepository = configRepository!!.get()

    fun getAnalyticsManager(): AnalyticsManager = analyticsManager!!.get()

    fun getCustomProfiles(): CustomProfilesManager = customProfiles!!.get()

    fun getFileService(): FileService = fileService!!.get()

    fun getHotspotController(): HotspotManager = hotspotController!!.get()

    fun getUserRepository(): UserRepository = userRepository!!.get()

    fun getAccountRepository(): AccountRepository = accountRepository!!.get()

    fun getAccountService(): AccountService = accountService!!.get()

    fun getSubscriptionStore(): SubscriptionStore = subscriptionStore!!.get()

    fun getPreferenceStore(): PreferenceStore = preferenceStore!!.get()

    fun getCacheStore(): CacheStore = cacheStore!!.get()

    fun createAuthController(activity: BaseActivity): AuthController =
        AuthController(activity, createActivityController(activity), accountService!!.get(), coreService, userRepository)

    fun getRatingService(): RatingService = ratingService!!.get()

    fun getRealtimeService(): RealtimeService = realtimeService!!.get()

    fun getServiceManager(): ServiceManager = serviceManager!!.get()

    fun getServiceDirectory(): ServiceDirectory = serviceDirectory!!.get()

    fun getCoreService(): CoreService = coreService!!.get()

    fun getAppSettings(): AppSettings = appSettings!!.get()
}
