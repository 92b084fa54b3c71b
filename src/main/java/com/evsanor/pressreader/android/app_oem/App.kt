/*
 * Sets up the app's analytics and tracking libraries when the process starts, and reloads the
 * device configuration when the system configuration changes. onCreate first makes sure an
 * AppInitializer exists. It then reads the app configuration from AppContainer and starts each
 * tracking library whose key, id or flag is set, registering a matching tracker with the
 * container's crashReporter. The Compass, reader, comScore, AppsFlyer, platform client, Kym and
 * Braze client setups each depend on a setting, while the Firebase and Mirovik trackers are added
 * every time. ApiConfig.init runs last, after all tracker registration.
 */
package com.evsanor.pressreader.android.app_oem

import android.app.Application
import android.content.res.Configuration
import config.ApiConfig
import appcontext.ContextHolder
import app.bootstrap.AppInitializer
import com.appsflyer.AppsFlyerLib
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfigSource
import compass.PageTechnology
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ads2.DeviceTypes
import app.di4.AppContainer
import events.KymEventDao
import events.KymEventRepository
import app.analytics2.AnalyticsConfigRepository
import app.analytics2.KymAnalyticsTracker
import app.analytics2.ServiceWrapper
import logging.Logger
import logging.LogInitializer
import app.compass.CompassTracker
import app.norvolio.TrackingParams
import platform.ClientConstants
import platform.PlatformClient
import spoor.ReaderTracker
import storage.ReadLastPingTimeStamp
import storage.UpdateSessionTimestamp
import app.analytics.AnalyticsTracker
import app.analytics.AppsFlyerTracker
import app.analytics.BrazeDeeplinkHandlerImpl
import app.analytics.ClientAnalyticsSetup
import app.analytics.ComscoreTracker
import app.analytics.AnalyticsTracker2
import app.analytics.AnalyticsTracker3
import app.analytics.NavigationTracker
import app.analytics.SpoorTracker
import validation.VersionValidator

/**
 * Because this is an Application subclass, Android creates it and calls onCreate once per process,
 * before any activity starts.
 */
class App : Application() {

    /**
     * load runs before validate, so validation checks the freshly loaded values, and only then is
     * the new deviceType pushed into DeviceTypes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        AppContainer.current().appConfiguration.apply {
            load()
            validate()
            DeviceTypes.update(deviceType)
        }
    }

    override fun onCreate() {
        super.onCreate()

        val params = TrackingParams()

        // This null check keeps the first initializer. A repeated call in the same process does
        // not replace an existing instance, and the check runs before AppContainer.current() is
        // read below.
        if (AppInitializer.instance == null) {
            AppInitializer.instance = AppInitializer(this, params)
        }

        AppContainer.current().let { container ->
            container.appConfiguration.let {
                // This one check controls both the lifecycle listener here and the
                // ClientAnalyticsSetup tracker further down, so an empty Braze key turns off both.
                val brazeEnabled = it.analytics.brazeApiKey.isNotEmpty()

                if (brazeEnabled) {
                    // The listener is registered on the Application, so it receives lifecycle
                    // events from every activity in the process.
                    registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))

                    BrazeDeeplinkHandler.setBrazeDeeplinkHandler(BrazeDeeplinkHandlerImpl())
                }

                val accountId = it.analytics.accountId

                if (accountId.isNotEmpty()) {
                    PageTechnology.DEFAULT.apply {
                        // If the default page technology fails the version check against 11,
                        // require throws IllegalArgumentException. That aborts onCreate before the
                        // context holder or any Compass state is touched.
                        require(VersionValidator.isValid(this, 11)) {
                            "Page technology value should be greater than 100"
                        }
                    }
                    // The application context is stored here, not the Application itself, before
                    // the Compass session is built.
                    ContextHolder.context = applicationContext

                    // The session setup below runs only while the tracker is not initialized yet.
                    // Otherwise the existing page state is kept.
                    if (!CompassTracker.isInitialized()) {
                        val sessionManager = CompassTracker.pageState

                        sessionManager.userId = accountId
                        CompassTracker.pageState.pageTechnology = 11

                        val manager = CompassTracker.pageState
                        val session = manager.createSession()
                        // runBlocking runs the suspend read on the calling thread and waits for
                        // it. The result is cast to Long?, so a missing stored value becomes null
                        // and skips the update below.
                        @Suppress("UNCHECKED_CAST")
                        val lastPing = runBlocking(
                            block = ReadLastPingTimeStamp(manager.storage, null) as suspend CoroutineScope.() -> Any?
                        ) as Long?

                        // Only push the stored ping time forward when the new session started later
                        if (lastPing != null && session.timestamp > lastPing) {
                            // For example, with a stored lastPing of 1000 and a session timestamp
                            // of 1500 the update is launched. With 1500 stored and a new session
                            // at 1000, nothing is written.
                            val storage = manager.storage
                            // The update runs on the storage's own scope and is not awaited, so
                            // onCreate carries on while the write is pending.
                            @Suppress("UNCHECKED_CAST")
                            storage.scope.launch(
                                block = UpdateSessionTimestamp(storage, lastPing, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                        // The new session is assigned even when lastPing is null; a missing value
                        // only skips the timestamp update.
                        manager.session = session
                    }

                    // This tracker is added whenever an account id exists, including when Compass
                    // was already initialized and setup was skipped.
                    container.crashReporter.addTracker(
                        NavigationTracker(
                            container.serviceManager,
                            it
                        )
                    )
                }

                if (it.analytics.readerEnabled) {
                    // Locking on ReaderTracker makes the null check and the assignment one step,
                    // so concurrent callers create at most one instance.
                    synchronized(ReaderTracker) {
                        if (ReaderTracker.instance == null) {
                            ReaderTracker.instance = ReaderTracker(container.context)
                        }
                    }

                    container.crashReporter
                        .addTracker(
                            SpoorTracker(
                                container.context,
                                container.generalInfo,
                                container.serviceManager
                            )
                        )
                }

                val comscoreId = it.analytics.comscoreId

                if (comscoreId.isNotEmpty()) {
                    val configuration = PublisherConfiguration.Builder()
                        .publisherId(comscoreId)
                        .build()

                    // The publisher client is added to the configuration before Analytics.start is
                    // called.
                    Analytics.getConfiguration().addClient(configuration)
                    Analytics.getConfiguration().enableImplementationValidationMode()
                    Analytics.start(applicationContext)

                    container.crashReporter.addTracker(ComscoreTracker())
                }

                val appsFlyerId = it.analytics.appsFlyerId

                if (appsFlyerId.isNotEmpty()) {
                    // init receives no conversion listener, so no attribution callback is handled
                    // in this class. start is called only after init.
                    AppsFlyerLib.getInstance().init(appsFlyerId, null, this)
                    AppsFlyerLib.getInstance().start(this)

                    container.crashReporter
                        .addTracker(
                            AppsFlyerTracker(
                                container.context,
                                container.generalInfo,
                                container.serviceManager
                            )
                        )
                }

                val platformToken = it.analytics.platformToken

                if (platformToken.isNotEmpty()) {
                    // The platform name and logging are set before PlatformClient.initialize,
                    // which receives the token.
                    ClientConstants.platformName = "sampleapp"
                    LogInitializer.initialize()

                    PlatformClient.initialize(
                        container.context,
                        platformToken
                    )

                    // The account key and region are applied before connect and start, while
                    // logging and useCache are switched on only after start.
                    val client = PlatformClient.getInstance()
                    client.setAccountKey(it.analytics.platformAccountKey)
                    client.region = it.analytics.region
                    client.connect()
                    client.start()
                    client.logging = true
                    client.useCache = true

                    container.crashReporter
                        .addTracker(
                            AnalyticsTracker(
                                container.context,
                                it.analytics.region
                            )
                        )
                }

                // Firebase and Mirovik trackers are added whatever the analytics settings are,
                // unlike the trackers above that depend on a non-empty id or a flag.
                container.crashReporter
                    .addTracker(AnalyticsTracker2(FirebaseAnalytics.getInstance(this), it))

                container.crashReporter
                    .addTracker(
                        AnalyticsTracker3(
                            container.context,
                            it,
                            container.mirovikController,
                            container.serviceManager
                        )
                    )

                // A single AnalyticsConfigRepository is shared by the data service and the
                // tracker. Events are stored through KymEventDao on the container's database
                // helper, wrapped in KymEventRepository.
                if (it.kym.isEnabled) {
                    val serviceWrapper = ServiceWrapper(container.serviceManager)
                    val configRepository = AnalyticsConfigRepository(
                        this, serviceWrapper, it
                    )

                    val service = KymAnalyticsDataService(
                        configRepository,
                        container.generalInfo,
                        container.serviceManager,
                        KymEventDao(container.databaseHelper).run {
                            KymEventRepository(this)
                        }
                    )

                    container.crashReporter
                        .addTracker(KymAnalyticsTracker(configRepository, service))
                }

                // This reuses the Braze check from the top, so this setup is registered only when
                // a Braze key is present.
                if (brazeEnabled) {
                    container.crashReporter
                        .addTracker(
                            ClientAnalyticsSetup(
                                container.context,
                                container.serviceManager,
                                container.mirovikController,
                                AnalyticsConfigSource(container.clientConfigRepository),
                                it
                            )
                        )
                }

                val topic = it.analytics.topic
                if (topic.isNotEmpty()) {
                    // Subscription errors are caught and only logged at debug level, so a Firebase
                    // failure cannot stop the rest of onCreate or keep ApiConfig.init from
                    // running.
                    topic.takeIf(String::isNotEmpty)?.let { topic ->
                        try {
                            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                        } catch (e: Exception) {
                            Logger.debug(e)
                        }
                    }
                }

                // ApiConfig.init is reached only if no earlier step threw, for example the require
                // on the page technology.
                ApiConfig.init()
            }
        }
    }
}
