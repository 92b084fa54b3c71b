/*
 * Builds the object graph for the reading screens and fills the fields of views, activities,
 * fragments, a worker and a session handler. The init block creates every factory and provider
 * once, in dependency order: each constructor argument is a field assigned on an earlier line or
 * one of the constructor's modules. After that, each inject method sets the target's fields from
 * those providers. The accessor methods return single objects from the same providers. A few
 * methods build new objects on every call instead of reading a stored provider: contentLoader,
 * dqIssuesRepository, articleHelper, and the DeepLinkHandler and ArticleFormatter instances.
 */
package component

import android.content.Context
import articles.ArticleHelper
import app.providers.ResponseCache
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.NetworkConfig
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.UserService
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileManagerFactory
import com.evsanor.pressreader.android.core.catalog.CatalogLoader
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import comments.CommentsController
import comments.CommentsControllerFactory
import comments.CommentsFormatter
import comments.CommentsFormatterFactory
import comments.CommentsService
import comments.CommentsServiceFactory
import commerce.PaywallController
import commerce.PaywallControllerFactory
import commerce.PurchaseManager
import commerce.PurchaseManagerFactory
import app.factory2.AppConfiguration
import config.AppConfigurationFactory
import app.factory2.AppSettings
import config.AppSettingsFactory
import config.AppState
import config.AppStateFactory
import app.factory2.GeneralInfo
import config.ResourceProvider
import config.ResourceProviderFactory
import config.SelectorFactory
import config.ServiceStatus
import config.ServiceStatusFactory
import datasource.CatalogDataSource
import datasource.CatalogDataSourceFactory
import datasource.DqDataSource
import datasource.RemoteIssuesDataSource
import datasource.RemoteIssuesDataSourceFactory
import directory.CatalogLoaderFactory
import directory.CatalogManagerFactory
import feedback.FeedbackManager
import feedback.FeedbackManagerFactory
import handlers.DeepLinkParser
import history.HistoryManager
import history.HistoryStore
import history.HistoryStoreFactory
import home.HomeFragment
import imaging.CaptionView
import imaging.ImageLoader
import injection.AppModule
import injection.ArticleHelperFactory
import injection.ArticleModule
import injection.ContextFactory
import injection.DeviceServiceFactory
import injection.HistoryManagerFactory
import injection.ImageLoaderFactory
import injection.IssuesModule
import injection.PageCacheFactory
import injection.ReaderHost
import app.di4.ReadingComponent
import injection.ReadingSessionFactory
import injection.RequestHelperFactory
import injection.RequestQueueFactory
import injection.SchedulerFactory
import injection.ThumbnailLoaderFactory
import injection.TokenStoreFactory
import injection.UserPreferencesFactory
import app.database.CatalogRepository
import issues.CatalogRepositoryFactory
import issues.DqIssuesRepository
import issues.RemoteIssuesRepository
import issues.RemoteIssuesRepositoryFactory
import layout.ArticleLayout
import layout.ArticleLayoutFactory
import library.LibraryManager
import library.LibrarySync
import linking.LinkResolverFactory
import mappers.AccessStatusMapper
import mappers.AccessStatusMapperFactory
import mappers.CatalogMapper
import mappers.CatalogMapperFactory
import mappers.IssueListMapper
import mappers.IssueListMapperFactory
import mappers.IssueMapper
import mappers.IssueMapperFactory
import mappers.XmlNodeToGetIssuesMapper
import mappers.XmlNodeToIssueAccessStatusMapper
import media.ImageModule
import modules.LibraryModule
import modules.ServiceModule
import navigation.NavigationActivity
import notifications.NotificationCenter
import notifications.NotificationCenterFactory
import paging.PageCache
import persistence.ContentStore
import platform.ContentLoader
import platform.FeatureFlags
import platform.FeatureFlagsFactory
import preferences.UserPreferences
import providers.ContentStoreFactory
import providers.GsonFactory
import providers.ModuleFactory
import providers.ResponseCacheFactory
import reader.ReaderFragment
import repositories.IssueCache
import repositories.IssueCacheFactory
import repositories.IssueIndex
import repositories.IssueIndexFactory
import requests.RequestHelper
import requests.RequestQueue
import routing.RouteResolver
import routing.RouteResolverFactory
import serialization.JsonModule
import app.common.CoreFactory
import services.DeviceService
import services.NetworkConfigFactory
import services.NetworkStatus
import services.ServiceManagerFactory
import services.SessionHandler
import services.UserManager
import services.UserManagerFactory
import session.ArticleFormatter
import session.ArticleLoader
import session.ArticleLoaderFactory
import session.ReadingSession
import session.SessionManager
import session.SessionManagerFactory
import sharing.ShareManager
import sharing.ShareManagerFactory
import storage.DownloadStorage
import storage.DownloadStorageFactory
import store.FilterState
import store.FilterStateFactory
import store.PublicationCache
import store.PublicationCacheFactory
import store.PublicationStore
import store.PublicationStoreFactory
import store.SelectionState
import store.SelectionStateFactory
import sync.SyncManager
import sync.SyncManagerFactory
import sync.SyncWorker
import tokens.TokenStore
import toolbar.ToolbarMenu
import toolbar.ToolbarView
import tracking.EventDispatcher
import tracking.EventDispatcherFactory
import tracking.TrackerFactory
import views.ImageCardView
import views.ImageGridView
import views.ImageListView
import views.ImagePagerView
import views.ImageStripView
import workers.Scheduler

/**
 * The class takes eight modules. Only appModule, issuesModule, serviceModule and articleModule are
 * kept as properties; the other four are read only inside init. appModule stays reachable because
 * several methods call ContextFactory.provideContext(appModule) after construction, and
 * articleModule because articleHelper() passes it to ArticleHelperFactory.provideArticleHelper.
 * The unchecked-cast suppression covers the many casts of factories to js.a_2 of a concrete type
 * in init.
 */
@Suppress("UNCHECKED_CAST")
class ReadingComponentImpl(
    val appModule: AppModule,
    val issuesModule: IssuesModule,
    val serviceModule: ServiceModule,
    libraryModule: LibraryModule,
    val articleModule: ArticleModule,
    imageModule: ImageModule,
    platformServiceModule: ServiceModule,
    jsonModule: JsonModule,
) : ReadingComponent {
    /**
     * contextFactory is the Context source handed to most factories in init. Methods that run
     * later do not use this field; they call ContextFactory.provideContext(appModule) directly.
     */
    var contextFactory: ContextFactory
    /**
     * Every field named with Provider holds what xq.b_2.b returned for a factory. Fields named
     * with Factory keep the bare factory and are handed as-is to other factories or to xq.b_2.a.
     * articleLoaderFactory is the exception: it is also wrapped by xq.b_2.b into
     * articleLoaderProvider.
     */
    var appConfigurationProvider: xq.d_2<AppConfiguration>
    var generalInfoProvider: xq.d_2<GeneralInfo>
    var appSettingsProvider: xq.d_2<AppSettings>
    var userManagerProvider: xq.d_2<UserManager>
    var issueCacheProvider: xq.d_2<IssueCache>
    var serviceManagerProvider: xq.d_2<ServiceManager>
    var gsonProvider: xq.d_2<Gson>
    var catalogLoaderFactory: CatalogLoaderFactory
    var catalogManagerProvider: xq.d_2<CatalogManager>
    var publicationCacheProvider: xq.d_2<PublicationCache>
    var publicationStoreProvider: xq.d_2<PublicationStore>
    var featureFlagsProvider: xq.d_2<FeatureFlags>
    var userServiceProvider: xq.d_2<UserService>
    var sessionManagerProvider: xq.d_2<SessionManager>
    var libraryManagerProvider: xq.d_2<LibraryManager>
    var librarySyncProvider: xq.d_2<LibrarySync>
    var schedulerFactory: SchedulerFactory
    var syncManagerProvider: xq.d_2<SyncManager>
    var networkConfigProvider: xq.d_2<NetworkConfig>
    var serviceStatusProvider: xq.d_2<ServiceStatus>
    var shareManagerProvider: xq.d_2<ShareManager>
    var trackerFactory: TrackerFactory
    var trackerModuleFactory: ModuleFactory
    /**
     * Assembled at the builder step in init from trackerModuleFactory alone, then passed to
     * EventDispatcherFactory.
     */
    var trackersSetFactory: xq.f_2<Any>
    var eventDispatcherProvider: xq.d_2<EventDispatcher>
    var purchaseManagerProvider: xq.d_2<PurchaseManager>
    var requestQueueProvider: xq.d_2<RequestQueue>
    var downloadStorageProvider: xq.d_2<DownloadStorage>
    var networkStatusProvider: xq.d_2<NetworkStatus>
    var userPreferencesProvider: xq.d_2<UserPreferences>
    var deviceServiceProvider: xq.d_2<DeviceService>
    var pageCacheProvider: xq.d_2<PageCache>
    var historyStoreProvider: xq.d_2<HistoryStore>
    var historyManagerProvider: xq.d_2<HistoryManager>
    var readingSessionProvider: xq.d_2<ReadingSession>
    var tokenStoreProvider: xq.d_2<TokenStore>
    var requestHelperProvider: xq.d_2<RequestHelper>
    var notificationCenterProvider: xq.d_2<NotificationCenter>
    var resourceProviderFactory: ResourceProviderFactory
    var responseCacheProvider: xq.d_2<ResponseCache>
    var contentStoreProvider: xq.d_2<ContentStore>
    var articleLoaderFactory: ArticleLoaderFactory
    var articleLoaderProvider: xq.d_2<ArticleLoader>
    var routeResolverProvider: xq.d_2<RouteResolver>
    var imageLoaderProvider: xq.d_2<ImageLoader>
    /**
     * Has the same ImageLoader type as imageLoaderProvider but comes from ThumbnailLoaderFactory.
     * Every image view inject method reads this field; only imageLoader() reads
     * imageLoaderProvider.
     */
    var thumbnailLoaderProvider: xq.d_2<ImageLoader>
    var articleLayoutProvider: xq.d_2<ArticleLayout>
    /**
     * Uses the same SelectorFactory class as generalInfoProvider, but is built from
     * userServiceProvider with selector 1 instead of contextFactory with 0. Its only reader is
     * FeedbackManagerFactory.
     */
    var userServiceSelectorFactory: SelectorFactory
    var feedbackManagerProvider: xq.d_2<FeedbackManager>
    var paywallControllerProvider: xq.d_2<PaywallController>
    var commentsControllerProvider: xq.d_2<CommentsController>
    var commentsServiceProvider: xq.d_2<CommentsService>
    var commentsFormatterProvider: xq.d_2<CommentsFormatter>
    /**
     * Read only by injectReaderHost. articleHelper() does not use this field; it calls the static
     * ArticleHelperFactory.provideArticleHelper with the current AppConfiguration.
     */
    var articleHelperFactory: ArticleHelperFactory
    var selectionStateProvider: xq.d_2<SelectionState>
    var filterStateProvider: xq.d_2<FilterState>
    var customProfileManagerProvider: xq.d_2<CustomProfileManager>
    var remoteIssuesDataSourceProvider: xq.d_2<RemoteIssuesDataSource>
    var issueIndexProvider: xq.d_2<IssueIndex>
    var issueListMapperProvider: xq.d_2<IssueListMapper>
    var issueMapperProvider: xq.d_2<IssueMapper>
    var accessStatusMapperProvider: xq.d_2<AccessStatusMapper>
    var remoteIssuesRepositoryProvider: xq.d_2<RemoteIssuesRepository>
    var appStateProvider: xq.d_2<AppState>
    var linkResolverFactory: LinkResolverFactory
    var catalogDataSourceProvider: xq.d_2<CatalogDataSource>
    /**
     * Built from ModuleFactory, the same class as trackerModuleFactory, but with serviceModule,
     * serviceManagerProvider and selector 0. Its only reader is CatalogRepositoryFactory.create.
     */
    var serviceModuleFactory: ModuleFactory
    var catalogMapperProvider: xq.d_2<CatalogMapper>
    var catalogRepositoryProvider: xq.d_2<CatalogRepository>

    /**
     * Order here is a dependency order. Each line reads only fields assigned above it, so moving a
     * line above any field it passes would leave that argument unassigned when the factory is
     * built.
     */
    init {
        // Comes first because most later factories take a Context through this field.
        contextFactory = ContextFactory(appModule)
        // Most factories expect the Context source as js.a_2<Context> and get contextFactory cast
        // to it. SelectorFactory, DownloadStorageFactory, NotificationCenterFactory and
        // CoreFactory receive it uncast.
        appConfigurationProvider = xq.b_2.b(AppConfigurationFactory(contextFactory as js.a_2<Context>))
        // The trailing int selects which binding the shared factory provides.
        generalInfoProvider = xq.b_2.b(SelectorFactory(contextFactory, 0))
        appSettingsProvider = xq.b_2.b(AppSettingsFactory(contextFactory as js.a_2<Context>, appConfigurationProvider, generalInfoProvider))
        userManagerProvider = xq.b_2.b(UserManagerFactory(contextFactory as js.a_2<Context>, appSettingsProvider, generalInfoProvider, appConfigurationProvider))
        // Factories with no constructor arguments are taken from their InstanceHolder.INSTANCE
        // rather than constructed. The same pattern appears below for history, comments,
        // selection, filter and the issue and catalog mappers.
        issueCacheProvider = xq.b_2.b(IssueCacheFactory.InstanceHolder.INSTANCE)
        // ServiceManager needs the user manager, general info, configuration and issue cache
        // assigned above. Most later factories in this block take serviceManagerProvider.
        serviceManagerProvider = xq.b_2.b(ServiceManagerFactory(contextFactory as js.a_2<Context>, userManagerProvider, generalInfoProvider, appConfigurationProvider, issueCacheProvider))
        gsonProvider = xq.b_2.b(GsonFactory(jsonModule))
        // Kept unwrapped and cast to js.a_2<CatalogLoader> when handed to CatalogManagerFactory.
        // It needs gsonProvider, which is built from jsonModule on the line above.
        catalogLoaderFactory = CatalogLoaderFactory(contextFactory as js.a_2<Context>, gsonProvider)
        catalogManagerProvider = xq.b_2.b(CatalogManagerFactory(catalogLoaderFactory as js.a_2<CatalogLoader>))
        publicationCacheProvider = xq.b_2.b(PublicationCacheFactory(userManagerProvider))
        publicationStoreProvider = xq.b_2.b(PublicationStoreFactory(serviceManagerProvider, catalogManagerProvider, appConfigurationProvider, publicationCacheProvider))
        featureFlagsProvider = xq.b_2.b(FeatureFlagsFactory(appConfigurationProvider))
        userServiceProvider = xq.b_2.b(CoreFactory(featureFlagsProvider, serviceManagerProvider))
        sessionManagerProvider = xq.b_2.b(SessionManagerFactory(contextFactory as js.a_2<Context>, serviceManagerProvider))
        libraryManagerProvider = xq.b_2.b(LibraryManagerFactory(libraryModule, contextFactory as js.a_2<Context>, appConfigurationProvider, serviceManagerProvider, publicationStoreProvider, userServiceProvider, sessionManagerProvider))
        librarySyncProvider = xq.b_2.b(LibrarySyncFactory(libraryModule, appConfigurationProvider, libraryManagerProvider))
        // Created from appModule and left unwrapped. SyncManagerFactory receives it cast to
        // js.a_2<Scheduler>.
        schedulerFactory = SchedulerFactory(appModule)
        syncManagerProvider = xq.b_2.b(SyncManagerFactory(appSettingsProvider, generalInfoProvider, serviceManagerProvider, schedulerFactory as js.a_2<Scheduler>))
        networkConfigProvider = xq.b_2.b(NetworkConfigFactory.InstanceHolder.INSTANCE)
        serviceStatusProvider = xq.b_2.b(ServiceStatusFactory(contextFactory as js.a_2<Context>, serviceManagerProvider))
        shareManagerProvider = xq.b_2.b(ShareManagerFactory(contextFactory as js.a_2<Context>, userServiceProvider, appConfigurationProvider, appSettingsProvider, networkConfigProvider, serviceStatusProvider))
        // This starts the chain for tracking events. shareManagerProvider feeds TrackerFactory
        // with selector 0, which feeds ModuleFactory with appModule and selector 1. That factory
        // becomes the tracker set, the set feeds EventDispatcher, and EventDispatcher feeds
        // PurchaseManager. For this reason the share manager and its network config and service
        // status inputs are built first.
        trackerFactory = TrackerFactory(shareManagerProvider, 0)
        trackerModuleFactory = ModuleFactory(appModule, trackerFactory, 1)
        xq.f_2.c
        // The builder's b list receives trackerModuleFactory as its only entry. The builder's a
        // list is passed to xq.f_2 untouched, with null as the third argument.
        val builder = xq.f_2.b_2<Any>()
        builder.b.add(trackerModuleFactory)
        trackersSetFactory = xq.f_2(builder.a, builder.b, null)
        eventDispatcherProvider = xq.b_2.b(EventDispatcherFactory(trackersSetFactory))
        purchaseManagerProvider = xq.b_2.b(PurchaseManagerFactory(appConfigurationProvider, appSettingsProvider, eventDispatcherProvider))
        requestQueueProvider = xq.b_2.b(RequestQueueFactory(appModule, contextFactory as js.a_2<Context>))
        // Downloads are stored using general info and the service manager; contextFactory is
        // passed here without a cast.
        downloadStorageProvider = xq.b_2.b(DownloadStorageFactory(contextFactory, generalInfoProvider, serviceManagerProvider))
        // platformServiceModule supplies the network status, user preferences and device service.
        // This module is separate from serviceModule, which is used only for serviceModuleFactory
        // further down.
        networkStatusProvider = xq.b_2.b(CoreFactory(platformServiceModule, contextFactory))
        userPreferencesProvider = xq.b_2.b(UserPreferencesFactory(platformServiceModule, contextFactory as js.a_2<Context>))
        deviceServiceProvider = xq.b_2.b(DeviceServiceFactory(platformServiceModule, contextFactory as js.a_2<Context>))
        pageCacheProvider = xq.b_2.b(PageCacheFactory(appModule, userManagerProvider))
        historyStoreProvider = xq.b_2.b(HistoryStoreFactory.InstanceHolder.INSTANCE)
        historyManagerProvider = xq.b_2.b(HistoryManagerFactory(appModule, historyStoreProvider))
        readingSessionProvider = xq.b_2.b(ReadingSessionFactory(appModule, contextFactory as js.a_2<Context>, serviceManagerProvider))
        tokenStoreProvider = xq.b_2.b(TokenStoreFactory(appModule))
        // The request helper needs the token store and request queue from the lines above. It is
        // shared by the remote issues data source, the catalog data source and every
        // dqIssuesRepository() call.
        requestHelperProvider = xq.b_2.b(RequestHelperFactory(appModule, contextFactory as js.a_2<Context>, tokenStoreProvider, requestQueueProvider))
        notificationCenterProvider = xq.b_2.b(NotificationCenterFactory(contextFactory, appConfigurationProvider, serviceManagerProvider))
        resourceProviderFactory = ResourceProviderFactory(contextFactory as js.a_2<Context>)
        // jsonModule is used three times: for Gson, for the response cache built on that Gson, and
        // for the content store on the next line. The content store in turn feeds
        // ArticleLoaderFactory.
        responseCacheProvider = xq.b_2.b(ResponseCacheFactory(jsonModule, contextFactory as js.a_2<Context>, generalInfoProvider, gsonProvider))
        contentStoreProvider = xq.b_2.b(ContentStoreFactory(jsonModule, responseCacheProvider))
        // The factory is stored in its own field and then wrapped into articleLoaderProvider on
        // the next line. Elsewhere only the wrapped provider is read.
        articleLoaderFactory = ArticleLoaderFactory(resourceProviderFactory as js.a_2<ResourceProvider>, contentStoreProvider, serviceManagerProvider, userServiceProvider)
        articleLoaderProvider = xq.b_2.b(articleLoaderFactory)
        routeResolverProvider = xq.b_2.b(RouteResolverFactory(serviceManagerProvider))
        // Two ImageLoader providers are built from the same imageModule and Context through
        // different factories. Keep them apart when wiring views.
        imageLoaderProvider = xq.b_2.b(ImageLoaderFactory(imageModule, contextFactory as js.a_2<Context>))
        thumbnailLoaderProvider = xq.b_2.b(ThumbnailLoaderFactory(imageModule, contextFactory as js.a_2<Context>))
        articleLayoutProvider = xq.b_2.b(ArticleLayoutFactory(contextFactory as js.a_2<Context>, readingSessionProvider))
        userServiceSelectorFactory = SelectorFactory(userServiceProvider, 1)
        feedbackManagerProvider = xq.b_2.b(FeedbackManagerFactory(userServiceSelectorFactory))
        paywallControllerProvider = xq.b_2.b(PaywallControllerFactory(userServiceProvider, shareManagerProvider, appConfigurationProvider, purchaseManagerProvider))
        commentsControllerProvider = xq.b_2.b(CommentsControllerFactory.InstanceHolder.INSTANCE)
        commentsServiceProvider = xq.b_2.b(CommentsServiceFactory(serviceManagerProvider))
        commentsFormatterProvider = xq.b_2.b(CommentsFormatterFactory.InstanceHolder.INSTANCE)
        articleHelperFactory = ArticleHelperFactory(articleModule, appConfigurationProvider)
        selectionStateProvider = xq.b_2.b(SelectionStateFactory.InstanceHolder.INSTANCE)
        filterStateProvider = xq.b_2.b(FilterStateFactory.InstanceHolder.INSTANCE)
        customProfileManagerProvider = xq.b_2.b(CustomProfileManagerFactory(contextFactory as js.a_2<Context>))
        remoteIssuesDataSourceProvider = xq.b_2.b(RemoteIssuesDataSourceFactory(requestHelperProvider, tokenStoreProvider))
        issueIndexProvider = xq.b_2.b(IssueIndexFactory.InstanceHolder.INSTANCE)
        issueListMapperProvider = xq.b_2.b(IssueListMapperFactory.InstanceHolder.INSTANCE)
        issueMapperProvider = xq.b_2.b(IssueMapperFactory.InstanceHolder.INSTANCE)
        accessStatusMapperProvider = xq.b_2.b(AccessStatusMapperFactory.InstanceHolder.INSTANCE)
        // The remote issues repository combines the request-helper-based data source with the
        // issue index and three mappers, and is built once here. dqIssuesRepository() instead
        // assembles its repository on every call.
        remoteIssuesRepositoryProvider = xq.b_2.b(RemoteIssuesRepositoryFactory.create(remoteIssuesDataSourceProvider, issueIndexProvider, issueListMapperProvider, issueMapperProvider, accessStatusMapperProvider))
        appStateProvider = xq.b_2.b(AppStateFactory(contextFactory as js.a_2<Context>, appConfigurationProvider, serviceStatusProvider))
        // Takes the same three inputs as the DeepLinkHandler that injectNavigationActivity builds.
        // It is kept as a bare factory for injectReaderHost.
        linkResolverFactory = LinkResolverFactory(appConfigurationProvider, routeResolverProvider, networkStatusProvider)
        catalogDataSourceProvider = xq.b_2.b(CatalogDataSourceFactory.create(requestHelperProvider))
        serviceModuleFactory = ModuleFactory(serviceModule, serviceManagerProvider, 0)
        catalogMapperProvider = xq.b_2.b(CatalogMapperFactory.InstanceHolder.INSTANCE)
        // Built last because it reads the catalog data source, issue cache, serviceModuleFactory,
        // catalog mapper and configuration. Some of these are assigned only just above.
        catalogRepositoryProvider = xq.b_2.b(CatalogRepositoryFactory.create(catalogDataSourceProvider, issueCacheProvider, serviceModuleFactory, catalogMapperProvider, appConfigurationProvider))
    }

    /**
     * Every image view inject method assigns thumbnailLoaderProvider to imageLoader, not
     * imageLoaderProvider.
     */
    override fun injectImageListView(view: ImageListView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    /**
     * Captions need only the comments formatter, taken from its provider.
     */
    override fun injectCaptionView(view: CaptionView) {
        view.commentsFormatter = commentsFormatterProvider.get()
    }

    /**
     * Each call builds a new DeepLinkHandler, with a new DeepLinkParser, from the current
     * configuration, route resolver and network status. Activities therefore do not share one
     * handler.
     */
    override fun injectNavigationActivity(activity: NavigationActivity) {
        activity.deepLinkHandler = DeepLinkHandler(appConfigurationProvider.get(), routeResolverProvider.get(), networkStatusProvider.get(), DeepLinkParser())
    }

    override fun injectToolbarView(view: ToolbarView) {
        view.commentsController = commentsControllerProvider.get()
    }

    override fun injectAddCommentView(view: AddCommentView) {
        view.commentsService = commentsServiceProvider.get()
    }

    /**
     * The session handler gets app settings and the event dispatcher; the dispatcher's tracker
     * chain is already complete after init.
     */
    override fun injectSessionHandler(handler: SessionHandler) {
        handler.appSettings = appSettingsProvider.get()
        handler.eventDispatcher = eventDispatcherProvider.get()
    }

    override fun injectImageGridView(view: ImageGridView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    /**
     * The tools block reads four providers; all were assigned in init, so the order of these
     * assignments does not matter.
     */
    override fun injectArticleToolsBlock(block: ArticleToolsBlock) {
        block.commentsController = commentsControllerProvider.get()
        block.appConfiguration = appConfigurationProvider.get()
        block.appSettings = appSettingsProvider.get()
        block.serviceManager = serviceManagerProvider.get()
    }

    override fun injectImageCardView(view: ImageCardView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    /**
     * Unlike the other inject methods, this one is not an override of ReadingComponent. The
     * context comes from ContextFactory.provideContext(appModule) rather than contextFactory. Some
     * host fields are set from provider.get() and others from xq.b_2.a applied to a provider. For
     * articleHelper and linkResolver, xq.b_2.a is applied to a bare factory instead.
     */
    fun injectReaderHost(host: ReaderHost) {
        host.context = ContextFactory.provideContext(appModule)
        host.appSettings = xq.b_2.a(appSettingsProvider)
        host.userManager = userManagerProvider.get()
        host.routeResolver = xq.b_2.a(routeResolverProvider)
        host.downloadStorage = xq.b_2.a(downloadStorageProvider)
        host.articleHelper = xq.b_2.a(articleHelperFactory)
        host.networkConfig = xq.b_2.a(networkConfigProvider)
        host.appConfiguration = xq.b_2.a(appConfigurationProvider)
        host.selectionState = xq.b_2.a(selectionStateProvider)
        host.filterState = xq.b_2.a(filterStateProvider)
        host.libraryManager = xq.b_2.a(libraryManagerProvider)
        host.librarySync = xq.b_2.a(librarySyncProvider)
        host.publicationStore = xq.b_2.a(publicationStoreProvider)
        host.publicationCache = xq.b_2.a(publicationCacheProvider)
        host.pageCache = xq.b_2.a(pageCacheProvider)
        host.eventDispatcher = eventDispatcherProvider.get()
        host.historyManager = historyManagerProvider.get()
        host.customProfileManager = xq.b_2.a(customProfileManagerProvider)
        host.feedbackManager = xq.b_2.a(feedbackManagerProvider)
        host.shareManager = xq.b_2.a(shareManagerProvider)
        host.paywallController = paywallControllerProvider.get()
        host.generalInfo = generalInfoProvider.get()
        host.serviceManager = xq.b_2.a(serviceManagerProvider)
        host.userService = xq.b_2.a(userServiceProvider)
        host.syncManager = xq.b_2.a(syncManagerProvider)
        host.commentsController = commentsControllerProvider.get()
        host.issuesRepository = xq.b_2.a(remoteIssuesRepositoryProvider)
        host.thumbnailLoader = xq.b_2.a(thumbnailLoaderProvider)
        host.notificationCenter = notificationCenterProvider.get()
        host.readingSession = readingSessionProvider.get()
        host.articleLoader = articleLoaderProvider.get()
        host.sessionManager = xq.b_2.a(sessionManagerProvider)
        host.serviceStatus = xq.b_2.a(serviceStatusProvider)
        host.appState = xq.b_2.a(appStateProvider)
        host.linkResolver = xq.b_2.a(linkResolverFactory)
    }

    /**
     * Builds a new ContentLoader on every call around the ServiceManager from its provider.
     * injectHomeFragment calls this, so each injected HomeFragment gets its own loader.
     */
    override fun contentLoader(): ContentLoader {
        val serviceManager = serviceManagerProvider.get()
        return ContentLoader(serviceManager)
    }

    /**
     * The sync worker receives the sync manager together with the four inputs it shares with it:
     * service manager, general info, app settings and library manager.
     */
    override fun injectSyncWorker(worker: SyncWorker) {
        worker.syncManager = syncManagerProvider.get()
        worker.serviceManager = serviceManagerProvider.get()
        worker.generalInfo = generalInfoProvider.get()
        worker.appSettings = appSettingsProvider.get()
        worker.libraryManager = libraryManagerProvider.get()
    }

    override fun injectToolbarMenu(menu: ToolbarMenu) {
        menu.commentsController = commentsControllerProvider.get()
    }

    /**
     * articleHelper() and the ArticleFormatter constructor both produce new objects on each call.
     * Every injected details view therefore has its own helper and formatter, while the remaining
     * fields come from providers.
     */
    override fun injectArticleDetailsView(view: ArticleDetailsView) {
        view.articleHelper = articleHelper()
        view.articleLayout = articleLayoutProvider.get()
        view.articleFormatter = ArticleFormatter(ContextFactory.provideContext(appModule))
        view.readingSession = readingSessionProvider.get()
        view.feedbackManager = feedbackManagerProvider.get()
        view.notificationCenter = notificationCenterProvider.get()
        view.paywallController = paywallControllerProvider.get()
    }

    override fun injectImagePagerView(view: ImagePagerView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    /**
     * Combines a ContentLoader built for this fragment with the catalog and remote issues
     * repositories from their providers.
     */
    override fun injectHomeFragment(fragment: HomeFragment) {
        fragment.contentLoader = contentLoader()
        fragment.catalogRepository = catalogRepositoryProvider.get()
        fragment.issuesRepository = remoteIssuesRepositoryProvider.get()
    }

    override fun injectImageStripView(view: ImageStripView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    /**
     * The comments thread view reads the comments service and configuration; AddCommentView uses
     * the same comments service provider.
     */
    override fun injectBaseCommentsThreadView(view: BaseCommentsThreadView) {
        view.commentsService = commentsServiceProvider.get()
        view.appConfiguration = appConfigurationProvider.get()
    }

    /**
     * Same comments controller provider as the toolbar, toolbar menu, tools block and reader host.
     */
    override fun injectReaderFragment(fragment: ReaderFragment) {
        fragment.commentsController = commentsControllerProvider.get()
        fragment.appConfiguration = appConfigurationProvider.get()
    }

    /**
     * Assembles a new repository on every call: a DqDataSource from configuration, request helper,
     * general info and context, plus two new XML node mappers. Nothing here is kept in a field.
     */
    override fun dqIssuesRepository(): DqIssuesRepository {
        val appConfiguration = appConfigurationProvider.get()
        val context = ContextFactory.provideContext(appModule)
        val generalInfo = generalInfoProvider.get()
        val requestHelper = requestHelperProvider.get()
        val dqDataSource = DqDataSource(appConfiguration, requestHelper, generalInfo, context)
        val getIssuesMapper = XmlNodeToGetIssuesMapper()
        val accessStatusMapper = XmlNodeToIssueAccessStatusMapper()
        return DqIssuesRepository(dqDataSource, getIssuesMapper, accessStatusMapper)
    }

    /**
     * The accessors from here on return provider.get() for the matching field. The exceptions are
     * articleHelper(), which builds through the static factory method, and context(), which goes
     * through ContextFactory.
     */
    override fun tokenStore(): TokenStore {
        return tokenStoreProvider.get()
    }

    override fun appSettings(): AppSettings {
        return appSettingsProvider.get()
    }

    override fun generalInfo(): GeneralInfo {
        return generalInfoProvider.get()
    }

    override fun downloadStorage(): DownloadStorage {
        return downloadStorageProvider.get()
    }

    override fun readingSession(): ReadingSession {
        return readingSessionProvider.get()
    }

    override fun publicationStore(): PublicationStore {
        return publicationStoreProvider.get()
    }

    override fun purchaseManager(): PurchaseManager {
        return purchaseManagerProvider.get()
    }

    override fun userManager(): UserManager {
        return userManagerProvider.get()
    }

    override fun requestHelper(): RequestHelper {
        return requestHelperProvider.get()
    }

    override fun serviceManager(): ServiceManager {
        return serviceManagerProvider.get()
    }

    override fun userPreferences(): UserPreferences {
        return userPreferencesProvider.get()
    }

    override fun syncManager(): SyncManager {
        return syncManagerProvider.get()
    }

    override fun networkStatus(): NetworkStatus {
        return networkStatusProvider.get()
    }

    override fun routeResolver(): RouteResolver {
        return routeResolverProvider.get()
    }

    override fun requestQueue(): RequestQueue {
        return requestQueueProvider.get()
    }

    override fun eventDispatcher(): EventDispatcher {
        return eventDispatcherProvider.get()
    }

    override fun notificationCenter(): NotificationCenter {
        return notificationCenterProvider.get()
    }

    /**
     * Reads the current AppConfiguration and builds through the static provideArticleHelper call.
     * It does not use the articleHelperFactory field that injectReaderHost uses.
     */
    override fun articleHelper(): ArticleHelper {
        return ArticleHelperFactory.provideArticleHelper(articleModule, appConfigurationProvider.get())
    }

    override fun libraryManager(): LibraryManager {
        return libraryManagerProvider.get()
    }

    /**
     * Returns the general image loader; the image view inject methods use thumbnailLoaderProvider
     * instead.
     */
    override fun imageLoader(): ImageLoader {
        return imageLoaderProvider.get()
    }

    override fun sessionManager(): SessionManager {
        return sessionManagerProvider.get()
    }

    override fun appConfiguration(): AppConfiguration {
        return appConfigurationProvider.get()
    }

    override fun deviceService(): DeviceService {
        return deviceServiceProvider.get()
    }

    override fun shareManager(): ShareManager {
        return shareManagerProvider.get()
    }

    /**
     * Resolves the Context straight from appModule on each call, as injectReaderHost,
     * injectArticleDetailsView and dqIssuesRepository do.
     */
    override fun context(): Context {
        return ContextFactory.provideContext(appModule)
    }
}
