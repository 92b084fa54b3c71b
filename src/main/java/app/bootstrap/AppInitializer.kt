/*
 * Builds the app's dependency graph at start-up and wires the app-wide services that hang off it.
 * The constructor fills a core component builder, publishes the result through ComponentRegistry
 * and Injector, and then injects the AppContainer. Every feature component built afterwards reads
 * the core component back from ComponentRegistry. Between those builds it registers sync handlers,
 * event-bus subscribers, login providers, product state and the metrics client on the container.
 * The order of steps matters: container members are read only after core.inject, and each feature
 * builder throws if ComponentRegistry.coreComponent is still null.
 */
package app.bootstrap

import android.content.Context
import android.text.TextUtils
import app.ads3.AdMobAdProvider
import app.ads3.AdManagerAdProvider
import app.di4.AdFrameworkPair
import app.di4.AppComponentImpl2
import app.di4.AppContainer
import app.di4.BuilderHolder
import app.ComponentHolder
import app.di4.ContextHolder
import app.di4.DebugFlags
import app.IntegrationComponent
import app.IntegrationComponentBuilder
import app.di4.NavigationComponent
import app.NavigationComponentBuilder
import app.NavigationComponentHolder
import app.di4.BillingModule
import app.di4.CatalogContext
import app.di4.DialogModule
import app.SharedModule
import appearance.AppearanceSetup
import appearance.AppearanceUpdater
import articles.ArticleComponent
import articles.ArticleComponentBuilder
import articles.ArticleComponentHolder
import articles.ArticleDataModule
import app.modules.NewspaperProviderModule
import settings.AppSettingsModule
import articles.ArticleModule
import articles.ArticleUiModule
import auth.BasicLoginProvider
import auth.FacebookLoginProvider
import auth.LocalLoginProvider
import auth.GoogleLoginProvider
import auth.TwitterLoginProvider
import base.BaseModule
import bootstrap.ContextBootstrap
import app.bus.EventBus
import app.events.SyncEvent
import app.sync.SyncTriggerAction
import catalog.CatalogComponent
import catalog.CatalogComponentBuilder
import catalog.CatalogComponentHolder
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.CoreSetup
import core.Injector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import config.StateChangeHandler
import diagnostics.Diagnostics
import events.ConfigChangedEvent
import features.FeatureManager
import feed.FeedComponent
import feed.FeedComponentBuilder
import feed.FeedComponentHolder
import okhttp3.OkHttpClient
import httplogging.LoggingInterceptor
import integration.IntegrationComponentHolder
import json.JsonMapper
import library.LibraryComponent
import library.LibraryComponentBuilder
import library.LibraryComponentHolder
import librarysync.LibrarySyncHandler
import metrics.MetricsClient
import metrics.MetricsClientHolder
import metrics.MetricsJson
import metricsapi.MetricsApi
import modules.AppServicesModule
import dagger.internal.Preconditions
import modules.ComponentRegistry
import modules.CoreModule
import modules.Environment
import modules.FeaturedContentModule
import modules.IntegrationModule
import modules.NavigationModule
import pagemetrics.PageMetricsListener
import platform.PlatformModule
import com.google.android.gms.common.GoogleApiAvailability
import resources.ResourceProvider
import rest.RestClient
import restjson.JsonConverterFactory
import sessionmetrics.SessionMetricsListener
import app.common.Resource
import sync.ConflictStrategy
import sync.SyncHandler
import tools.ToolBox
import app.norvolio.TrackingParams
import userdata.UserDataComponent
import userdata.UserDataComponentBuilder
import userdata.UserDataComponentHolder
import weblinks.WebLinkResolver
import java.util.Objects

/**
 * All the work happens in init, so creating an instance runs the whole start-up sequence; the
 * companion's instance field is not set here and stays null until the caller assigns it.
 */
class AppInitializer(context: Context, trackingParams: TrackingParams) {

    /**
     * The only component this class keeps itself; it is assigned last, after every holder
     * component has been built.
     */
    val component: AppComponentImpl

    init {

        // getOrCreate returns the existing container if one is already there, so a second
        // construction reuses the same container and adds to its lists again.
        val appContainer = AppContainer.getOrCreate(context)
        ContextBootstrap(context)
        // connectivity changes (NetworkChangeReceiver) are published to the screens that watch them
        app.common.NetworkUtils.appContext = context
        // A new subject is created on every construction and replaces any earlier one, so
        // subscribers to the old subject get no further connectivity events.
        app.common.NetworkUtils.connectivitySubject = io.reactivex.subjects.PublishSubject.create()
        // server requests are refused in an instant app, which can't register a device
        app.account4.ServerRequest.isInstantApp = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && context.packageManager.isInstantApp

        // builds the core component that the feature components below depend on
        val coreBuilder = CoreComponentBuilder()
        // The context holder and ad provider pair are the two values the builder cannot default;
        // both are checked by checkBuilderRequirement below.
        coreBuilder.contextHolder = ContextHolder(context)
        coreBuilder.adFrameworkPair = AdFrameworkPair(AdManagerAdProvider(), AdMobAdProvider())
        // Throws at once if the context holder is null, before any module is created.
        Preconditions.checkBuilderRequirement(coreBuilder.contextHolder, ContextHolder::class.java)
        // On a fresh builder every module field is null, so each null check below creates a new
        // default instance.
        if (coreBuilder.sharedModule == null) {
            coreBuilder.sharedModule = SharedModule()
        }
        if (coreBuilder.coreModule == null) {
            coreBuilder.coreModule = CoreModule()
        }
        if (coreBuilder.navigationModule == null) {
            coreBuilder.navigationModule = NavigationModule()
        }
        Preconditions.checkBuilderRequirement(coreBuilder.adFrameworkPair, AdFrameworkPair::class.java)
        if (coreBuilder.platformModule == null) {
            coreBuilder.platformModule = PlatformModule()
        }
        if (coreBuilder.extraCoreModule == null) {
            // extraCoreModule gets its own CoreModule instance, separate from the one in
            // coreModule.
            coreBuilder.extraCoreModule = CoreModule()
        }
        if (coreBuilder.baseModule == null) {
            coreBuilder.baseModule = BaseModule()
        }
        val core = CoreComponentImpl(
            coreBuilder.contextHolder!!,
            coreBuilder.sharedModule!!,
            coreBuilder.coreModule!!,
            coreBuilder.navigationModule!!,
            coreBuilder.adFrameworkPair!!,
            coreBuilder.platformModule!!,
            coreBuilder.extraCoreModule!!,
            coreBuilder.baseModule!!
        )

        // sets it to the static component holder
        ComponentRegistry.coreComponent = core
        // Code that goes through Injector and code that goes through ComponentRegistry both get
        // this same core component.
        Injector.component = core
        // the account screens' graph is built on the same component
        app.di2.ComponentProvider.ComponentHolder.component = app.di2.AppGraph(core)

        // This runs before any container member is read below (stateMonitor, productCache,
        // userSettings and others).
        core.inject(appContainer)

        // Adding the merge sync handler and attaching CoreSetup happen under the container's
        // monitor, so other code that locks the same object cannot run in between.
        synchronized(appContainer) {
            appContainer.syncHandlers.add(SyncHandler(ConflictStrategy.Merge))
            CoreSetup.attach(AppContainer.sharedInstance)
        }

        IntegrationComponentBuilder().apply {
            // requireNonNull reads back the component stored above and throws NullPointerException
            // if it is missing; every later builder repeats this check.
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
            integrationModule = IntegrationModule()
        }.run {
            IntegrationComponentHolder.component = IntegrationComponent(integrationModule!!, coreComponent!!)
        }

        // stateMonitor must already be set by the injection above, or the !! throws; the handler
        // receives the monitor itself, and the returned subscription is not kept.
        appContainer.stateMonitor!!.get()
            .apply {
                source.changes.subscribe(StateChangeHandler(this))
            }

        LibraryComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
            sharedModule = SharedModule()
        }.run {
            LibraryComponentHolder.component = LibraryComponent(sharedModule!!, coreComponent!!)
        }

        appContainer.toolBox = ToolBox()
        appContainer.resourceProvider = ResourceProvider(context)
        // When the KYM flag is off, webLinkExtender is left unchanged.
        if (appContainer.appConfiguration.kym.isEnabled) {
            val webLinkResolver = WebLinkResolver(appContainer.serviceManager)
            appContainer.webLinkExtender = KymWebLinkExtender(context, webLinkResolver, appContainer.serviceManager)
        }
        // This handler is added outside the synchronized block, after the merge SyncHandler, so it
        // comes second in the list.
        appContainer.syncHandlers.add(LibrarySyncHandler(ConflictStrategy.Merge))
        Diagnostics.install(Environment.current())
        appContainer.featureManager = FeatureManager(context, appContainer.appConfiguration, appContainer.serviceManager)

        // Appearance is set up once here, and the updater subscribed next re-applies it on each
        // configuration-change event.
        AppearanceSetup.init(context)
        EventBus.instance.listen(ConfigChangedEvent::class.java).subscribe(AppearanceUpdater(context))
        // A change of the automatic sync setting schedules the periodic sync again or cancels it.
        EventBus.instance.listen(SyncEvent::class.java).subscribe(SyncTriggerAction(context))

        // providers are only added when their platform or app id is available
        val clientConfigRepository = appContainer.clientConfigRepository
        // Zero is ConnectionResult.SUCCESS, so Google sign-in is offered only when Play services
        // is usable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            clientConfigRepository.addProvider(GoogleLoginProvider())
        }
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            clientConfigRepository.addProvider(FacebookLoginProvider())
        }
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            clientConfigRepository.addProvider(TwitterLoginProvider(context))
        }
        // The local and basic providers are always added, after any of Google, Facebook and
        // Twitter.
        clientConfigRepository.addProvider(LocalLoginProvider(context))
        clientConfigRepository.addProvider(BasicLoginProvider())

        val productCache = appContainer.productCache
        val service: Service? = productCache.serviceManager.currentService
        // With no current service nothing is emitted or fetched.
        if (service != null) {
            val subscriptionState = productCache.getProductValue(service)?.data
            // A cached value is pushed straight to the service's subject as a Success with false;
            // only a missing value starts a fetch.
            if (subscriptionState != null) {
                productCache.getOrCreateSubject(service).onNext(Resource.Success(subscriptionState, false))
            } else {
                productCache.fetchProduct(service)
            }
        }

        val userSettings = appContainer.userSettings
        val showOnboardingExperiment = appContainer.appConfiguration.onboardingExperiment.enabled
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the new flag is already visible when refresh() runs.
        userSettings.preferences.edit().putBoolean("show_onboarding_experiment_state", showOnboardingExperiment).apply()
        appContainer.userSettings.refresh()

        val endpoint = AppContainer.getInstance().appConfiguration.metricsConfig.endpoint
        val aid = AppContainer.getInstance().appConfiguration.metricsConfig.aid
        // Both values must be non-empty; for example, a set endpoint with an empty aid creates no
        // client and adds no listeners.
        if (endpoint.length > 0 && aid.length > 0) {
            // the metrics client is created once and kept in MetricsClientHolder
            var metricsClient = MetricsClientHolder.client
            // A client already in the holder is reused, but the two listeners below are still
            // added, so each construction adds another pair.
            if (metricsClient == null) {
                val clientBuilder = OkHttpClient.Builder()
                val loggingInterceptor = LoggingInterceptor()
                // Level NONE means the interceptor logs no requests or responses.
                loggingInterceptor.setLevel(LoggingInterceptor.Level.NONE)
                clientBuilder.addInterceptor(loggingInterceptor)
                val client = clientBuilder.build()
                val moshiBuilder = JsonMapper.Builder()
                moshiBuilder.add(MetricsJson.AdapterFactory.INSTANCE)
                val moshi = JsonMapper(moshiBuilder)
                val retrofitBuilder = RestClient.Builder()
                retrofitBuilder.client = client
                retrofitBuilder.baseUrl(endpoint)
                // The converter uses the mapper that has the metrics adapter factory, and the same
                // mapper is handed to MetricsClient.
                retrofitBuilder.converterFactories.add(JsonConverterFactory(moshi))
                val retrofit = retrofitBuilder.build()
                val metricsApi = retrofit.create(MetricsApi::class.java)
                metricsClient = MetricsClient(metricsApi, moshi, aid)
                MetricsClientHolder.client = metricsClient
            }
            metricsClient.addListener(PageMetricsListener())
            metricsClient.addListener(SessionMetricsListener())
        }

        UserDataComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
        }.run {
            UserDataComponentHolder.component = UserDataComponent(coreComponent!!)
        }


        NavigationComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
            // NavigationComponent takes AppSettingsModule and NewspaperProviderModule through the
            // builder's articleModule and articleDataModule fields.
            articleModule = AppSettingsModule()
            articleDataModule = NewspaperProviderModule()
        }.let {
            NavigationComponentHolder.component = NavigationComponent(it.articleModule!!, it.articleDataModule!!, it.coreComponent!!)
        }

        ArticleComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
        }.let {
            // The UI module is passed straight to the component and never stored on the builder.
            val uiModule = ArticleUiModule()
            it.articleDataModule = ArticleDataModule()
            it.articleModule = ArticleModule()
            ArticleComponentHolder.component = ArticleComponent(uiModule, it.articleDataModule!!, it.articleModule!!, it.coreComponent!!)
        }


        FeedComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
        }.run {
            FeedComponentHolder.component = FeedComponent(coreComponent!!)
        }

        CatalogComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
        }.run {
            CatalogComponentHolder.component = CatalogComponent(coreComponent!!)
        }

        BuilderHolder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
        }.run {
            // The debug flag is fixed to false for this component.
            val debugFlags = DebugFlags(false)
            baseModule = BaseModule()
            sharedModule = BillingModule()
            readerModule = DialogModule()
            readerStorageModule = CatalogContext()
            // This AppComponentImpl2 goes to ComponentHolder and is separate from the component
            // field assigned below.
            ComponentHolder.component = AppComponentImpl2(baseModule!!, debugFlags, sharedModule!!, readerModule!!, readerStorageModule!!, coreComponent!!)
        }


        component = AppComponentBuilder().apply {
            coreComponent = Objects.requireNonNull(ComponentRegistry.coreComponent)
            sharedModule = SharedModule()
            appServicesModule = AppServicesModule()
            featuredContentModule = FeaturedContentModule()
        }.run {
            AppComponentImpl(sharedModule!!, appServicesModule!!, featuredContentModule!!, coreComponent!!)
        }

        // Tracking params are copied into the store last, once every component exists.
        for (keyValuePair in trackingParams.params) {
            appContainer.trackingStore.addTrackingParam(keyValuePair.entry())
        }
    }

    companion object {
        @JvmField
        var instance: AppInitializer? = null

        /**
         * Returns null until instance has been assigned, even after a constructor has finished.
         */
        fun appComponent(): AppComponent? = instance?.component

        /** The core component the app's services come from; null until start-up built it. */
        @JvmStatic
        fun component(): app.di4.AppComponent? = ComponentRegistry.coreComponent
    }
}
