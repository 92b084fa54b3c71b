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
import app.notifications.NotificationCenter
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
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.internal.SetFactory

/**
 * Component that builds the reading-flow object graph once, in the constructor, and hands parts of
 * it to views, fragments, workers and direct callers. The casts of factories to javax.inject.Provider of a
 * concrete type are unchecked, so the suppression covers them; a wrong cast only fails later, when
 * the value is used.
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
     * Each field holds either a provider wrapped with DoubleCheck.provider or a bare factory. Every field must
     * be assigned in the init block before any later line reads it.
     */
    var contextFactory: ContextFactory
    var appConfigurationProvider: Provider<AppConfiguration>
    var generalInfoProvider: Provider<GeneralInfo>
    var appSettingsProvider: Provider<AppSettings>
    var userManagerProvider: Provider<UserManager>
    var issueCacheProvider: Provider<IssueCache>
    var serviceManagerProvider: Provider<ServiceManager>
    var gsonProvider: Provider<Gson>
    var catalogLoaderFactory: CatalogLoaderFactory
    var catalogManagerProvider: Provider<CatalogManager>
    var publicationCacheProvider: Provider<PublicationCache>
    var publicationStoreProvider: Provider<PublicationStore>
    var featureFlagsProvider: Provider<FeatureFlags>
    var userServiceProvider: Provider<UserService>
    var sessionManagerProvider: Provider<SessionManager>
    var libraryManagerProvider: Provider<LibraryManager>
    var librarySyncProvider: Provider<LibrarySync>
    var schedulerFactory: SchedulerFactory
    var syncManagerProvider: Provider<SyncManager>
    var networkConfigProvider: Provider<NetworkConfig>
    var serviceStatusProvider: Provider<ServiceStatus>
    var shareManagerProvider: Provider<ShareManager>
    var trackerFactory: TrackerFactory
    var trackerModuleFactory: ModuleFactory
    var trackersSetFactory: SetFactory<Any>
    var eventDispatcherProvider: Provider<EventDispatcher>
    var purchaseManagerProvider: Provider<PurchaseManager>
    var requestQueueProvider: Provider<RequestQueue>
    var downloadStorageProvider: Provider<DownloadStorage>
    var networkStatusProvider: Provider<NetworkStatus>
    var userPreferencesProvider: Provider<UserPreferences>
    var deviceServiceProvider: Provider<DeviceService>
    var pageCacheProvider: Provider<PageCache>
    var historyStoreProvider: Provider<HistoryStore>
    var historyManagerProvider: Provider<HistoryManager>
    var readingSessionProvider: Provider<ReadingSession>
    var tokenStoreProvider: Provider<TokenStore>
    var requestHelperProvider: Provider<RequestHelper>
    var notificationCenterProvider: Provider<NotificationCenter>
    var resourceProviderFactory: ResourceProviderFactory
    var responseCacheProvider: Provider<ResponseCache>
    var contentStoreProvider: Provider<ContentStore>
    var articleLoaderFactory: ArticleLoaderFactory
    var articleLoaderProvider: Provider<ArticleLoader>
    var routeResolverProvider: Provider<RouteResolver>
    var imageLoaderProvider: Provider<ImageLoader>
    var thumbnailLoaderProvider: Provider<ImageLoader>
    var articleLayoutProvider: Provider<ArticleLayout>
    var userServiceSelectorFactory: SelectorFactory
    var feedbackManagerProvider: Provider<FeedbackManager>
    var paywallControllerProvider: Provider<PaywallController>
    var commentsControllerProvider: Provider<CommentsController>
    var commentsServiceProvider: Provider<CommentsService>
    var commentsFormatterProvider: Provider<CommentsFormatter>
    var articleHelperFactory: ArticleHelperFactory
    var selectionStateProvider: Provider<SelectionState>
    var filterStateProvider: Provider<FilterState>
    var customProfileManagerProvider: Provider<CustomProfileManager>
    var remoteIssuesDataSourceProvider: Provider<RemoteIssuesDataSource>
    var issueIndexProvider: Provider<IssueIndex>
    var issueListMapperProvider: Provider<IssueListMapper>
    var issueMapperProvider: Provider<IssueMapper>
    var accessStatusMapperProvider: Provider<AccessStatusMapper>
    var remoteIssuesRepositoryProvider: Provider<RemoteIssuesRepository>
    var appStateProvider: Provider<AppState>
    var linkResolverFactory: LinkResolverFactory
    var catalogDataSourceProvider: Provider<CatalogDataSource>
    var serviceModuleFactory: ModuleFactory
    var catalogMapperProvider: Provider<CatalogMapper>
    var catalogRepositoryProvider: Provider<CatalogRepository>

    /**
     * Order matters here. Each provider takes the providers built before it as constructor
     * arguments, so a line cannot move above the lines that assign what it reads. For example,
     * serviceManagerProvider needs userManagerProvider, which needs appSettingsProvider, which
     * needs appConfigurationProvider and generalInfoProvider.
     */
    init {
        // Every factory that needs a Context shares this one factory, which is built from
        // appModule.
        contextFactory = ContextFactory(appModule)
        appConfigurationProvider = DoubleCheck.provider(AppConfigurationFactory(contextFactory as javax.inject.Provider<Context>))
        // The trailing int selects which binding the shared factory provides.
        generalInfoProvider = DoubleCheck.provider(SelectorFactory(contextFactory, 0))
        appSettingsProvider = DoubleCheck.provider(AppSettingsFactory(contextFactory as javax.inject.Provider<Context>, appConfigurationProvider, generalInfoProvider))
        userManagerProvider = DoubleCheck.provider(UserManagerFactory(contextFactory as javax.inject.Provider<Context>, appSettingsProvider, generalInfoProvider, appConfigurationProvider))
        // Factories with no dependencies are taken from their InstanceHolder, so all components
        // share the same factory object.
        issueCacheProvider = DoubleCheck.provider(IssueCacheFactory.InstanceHolder.INSTANCE)
        serviceManagerProvider = DoubleCheck.provider(ServiceManagerFactory(contextFactory as javax.inject.Provider<Context>, userManagerProvider, generalInfoProvider, appConfigurationProvider, issueCacheProvider))
        gsonProvider = DoubleCheck.provider(GsonFactory(jsonModule))
        // Kept unwrapped in its own field because catalogManagerProvider is given the factory
        // itself, not a wrapped provider.
        catalogLoaderFactory = CatalogLoaderFactory(contextFactory as javax.inject.Provider<Context>, gsonProvider)
        catalogManagerProvider = DoubleCheck.provider(CatalogManagerFactory(catalogLoaderFactory as javax.inject.Provider<CatalogLoader>))
        publicationCacheProvider = DoubleCheck.provider(PublicationCacheFactory(userManagerProvider))
        publicationStoreProvider = DoubleCheck.provider(PublicationStoreFactory(serviceManagerProvider, catalogManagerProvider, appConfigurationProvider, publicationCacheProvider))
        featureFlagsProvider = DoubleCheck.provider(FeatureFlagsFactory(appConfigurationProvider))
        userServiceProvider = DoubleCheck.provider(CoreFactory(featureFlagsProvider, serviceManagerProvider))
        sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory(contextFactory as javax.inject.Provider<Context>, serviceManagerProvider))
        libraryManagerProvider = DoubleCheck.provider(LibraryManagerFactory(libraryModule, contextFactory as javax.inject.Provider<Context>, appConfigurationProvider, serviceManagerProvider, publicationStoreProvider, userServiceProvider, sessionManagerProvider))
        librarySyncProvider = DoubleCheck.provider(LibrarySyncFactory(libraryModule, appConfigurationProvider, libraryManagerProvider))
        // Kept as a bare factory and cast for SyncManagerFactory, the same way as
        // catalogLoaderFactory.
        schedulerFactory = SchedulerFactory(appModule)
        syncManagerProvider = DoubleCheck.provider(SyncManagerFactory(appSettingsProvider, generalInfoProvider, serviceManagerProvider, schedulerFactory as javax.inject.Provider<Scheduler>))
        networkConfigProvider = DoubleCheck.provider(NetworkConfigFactory.InstanceHolder.INSTANCE)
        serviceStatusProvider = DoubleCheck.provider(ServiceStatusFactory(contextFactory as javax.inject.Provider<Context>, serviceManagerProvider))
        shareManagerProvider = DoubleCheck.provider(ShareManagerFactory(contextFactory as javax.inject.Provider<Context>, userServiceProvider, appConfigurationProvider, appSettingsProvider, networkConfigProvider, serviceStatusProvider))
        // TrackerFactory and ModuleFactory also take a trailing selector int, like
        // SelectorFactory. Reusing an index would pick a different binding.
        trackerFactory = TrackerFactory(shareManagerProvider, 0)
        trackerModuleFactory = ModuleFactory(appModule, trackerFactory, 1)
        // The tracker set is put together from a builder. trackerModuleFactory is currently its
        // only element, and eventDispatcherProvider consumes the set. Add any new tracker factory
        // to builder.addCollectionProvider before line 275.
        val builder = SetFactory.builder<Any>(0, 1)
        builder.addCollectionProvider(trackerModuleFactory)
        trackersSetFactory = builder.build()
        eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory(trackersSetFactory))
        purchaseManagerProvider = DoubleCheck.provider(PurchaseManagerFactory(appConfigurationProvider, appSettingsProvider, eventDispatcherProvider))
        requestQueueProvider = DoubleCheck.provider(RequestQueueFactory(appModule, contextFactory as javax.inject.Provider<Context>))
        downloadStorageProvider = DoubleCheck.provider(DownloadStorageFactory(contextFactory, generalInfoProvider, serviceManagerProvider))
        // Same CoreFactory class as userServiceProvider, but built from platformServiceModule and
        // contextFactory, so it gives the NetworkStatus binding instead.
        networkStatusProvider = DoubleCheck.provider(CoreFactory(platformServiceModule, contextFactory))
        userPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory(platformServiceModule, contextFactory as javax.inject.Provider<Context>))
        deviceServiceProvider = DoubleCheck.provider(DeviceServiceFactory(platformServiceModule, contextFactory as javax.inject.Provider<Context>))
        pageCacheProvider = DoubleCheck.provider(PageCacheFactory(appModule, userManagerProvider))
        historyStoreProvider = DoubleCheck.provider(HistoryStoreFactory.InstanceHolder.INSTANCE)
        historyManagerProvider = DoubleCheck.provider(HistoryManagerFactory(appModule, historyStoreProvider))
        readingSessionProvider = DoubleCheck.provider(ReadingSessionFactory(appModule, contextFactory as javax.inject.Provider<Context>, serviceManagerProvider))
        tokenStoreProvider = DoubleCheck.provider(TokenStoreFactory(appModule))
        requestHelperProvider = DoubleCheck.provider(RequestHelperFactory(appModule, contextFactory as javax.inject.Provider<Context>, tokenStoreProvider, requestQueueProvider))
        notificationCenterProvider = DoubleCheck.provider(NotificationCenterFactory(contextFactory, appConfigurationProvider, serviceManagerProvider))
        resourceProviderFactory = ResourceProviderFactory(contextFactory as javax.inject.Provider<Context>)
        responseCacheProvider = DoubleCheck.provider(ResponseCacheFactory(jsonModule, contextFactory as javax.inject.Provider<Context>, generalInfoProvider, gsonProvider))
        contentStoreProvider = DoubleCheck.provider(ContentStoreFactory(jsonModule, responseCacheProvider))
        // Held as a field and also wrapped on the next line. The wrapped provider is the one that
        // injection and the accessors use.
        articleLoaderFactory = ArticleLoaderFactory(resourceProviderFactory as javax.inject.Provider<ResourceProvider>, contentStoreProvider, serviceManagerProvider, userServiceProvider)
        articleLoaderProvider = DoubleCheck.provider(articleLoaderFactory)
        routeResolverProvider = DoubleCheck.provider(RouteResolverFactory(serviceManagerProvider))
        imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory(imageModule, contextFactory as javax.inject.Provider<Context>))
        thumbnailLoaderProvider = DoubleCheck.provider(ThumbnailLoaderFactory(imageModule, contextFactory as javax.inject.Provider<Context>))
        articleLayoutProvider = DoubleCheck.provider(ArticleLayoutFactory(contextFactory as javax.inject.Provider<Context>, readingSessionProvider))
        // Index 1 on the shared SelectorFactory, this time over userServiceProvider. Only
        // feedbackManagerProvider uses it.
        userServiceSelectorFactory = SelectorFactory(userServiceProvider, 1)
        feedbackManagerProvider = DoubleCheck.provider(FeedbackManagerFactory(userServiceSelectorFactory))
        paywallControllerProvider = DoubleCheck.provider(PaywallControllerFactory(userServiceProvider, shareManagerProvider, appConfigurationProvider, purchaseManagerProvider))
        commentsControllerProvider = DoubleCheck.provider(CommentsControllerFactory.InstanceHolder.INSTANCE)
        commentsServiceProvider = DoubleCheck.provider(CommentsServiceFactory(serviceManagerProvider))
        commentsFormatterProvider = DoubleCheck.provider(CommentsFormatterFactory.InstanceHolder.INSTANCE)
        // Left as a bare factory. injectReaderHost reads it through DoubleCheck.lazy, and articleHelper()
        // calls the static provide method on it directly.
        articleHelperFactory = ArticleHelperFactory(articleModule, appConfigurationProvider)
        selectionStateProvider = DoubleCheck.provider(SelectionStateFactory.InstanceHolder.INSTANCE)
        filterStateProvider = DoubleCheck.provider(FilterStateFactory.InstanceHolder.INSTANCE)
        customProfileManagerProvider = DoubleCheck.provider(CustomProfileManagerFactory(contextFactory as javax.inject.Provider<Context>))
        remoteIssuesDataSourceProvider = DoubleCheck.provider(RemoteIssuesDataSourceFactory(requestHelperProvider, tokenStoreProvider))
        issueIndexProvider = DoubleCheck.provider(IssueIndexFactory.InstanceHolder.INSTANCE)
        issueListMapperProvider = DoubleCheck.provider(IssueListMapperFactory.InstanceHolder.INSTANCE)
        issueMapperProvider = DoubleCheck.provider(IssueMapperFactory.InstanceHolder.INSTANCE)
        accessStatusMapperProvider = DoubleCheck.provider(AccessStatusMapperFactory.InstanceHolder.INSTANCE)
        // The repository needs the data source, the index and all three mappers, so those five
        // providers have to be assigned above this line.
        remoteIssuesRepositoryProvider = DoubleCheck.provider(RemoteIssuesRepositoryFactory.create(remoteIssuesDataSourceProvider, issueIndexProvider, issueListMapperProvider, issueMapperProvider, accessStatusMapperProvider))
        appStateProvider = DoubleCheck.provider(AppStateFactory(contextFactory as javax.inject.Provider<Context>, appConfigurationProvider, serviceStatusProvider))
        linkResolverFactory = LinkResolverFactory(appConfigurationProvider, routeResolverProvider, networkStatusProvider)
        catalogDataSourceProvider = DoubleCheck.provider(CatalogDataSourceFactory.create(requestHelperProvider))
        // Index 0 selects the ServiceManager-backed binding from serviceModule.
        // catalogRepositoryProvider takes it as a bare factory.
        serviceModuleFactory = ModuleFactory(serviceModule, serviceManagerProvider, 0)
        catalogMapperProvider = DoubleCheck.provider(CatalogMapperFactory.InstanceHolder.INSTANCE)
        // Last in the init block because it reads catalogDataSourceProvider, issueCacheProvider,
        // serviceModuleFactory and catalogMapperProvider.
        catalogRepositoryProvider = DoubleCheck.provider(CatalogRepositoryFactory.create(catalogDataSourceProvider, issueCacheProvider, serviceModuleFactory, catalogMapperProvider, appConfigurationProvider))
    }

    override fun injectImageListView(view: ImageListView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    override fun injectCaptionView(view: CaptionView) {
        view.commentsFormatter = commentsFormatterProvider.get()
    }

    override fun injectNavigationActivity(activity: NavigationActivity) {
        // A new DeepLinkHandler and DeepLinkParser are built on every injection. Only the three
        // services passed in come from providers.
        activity.deepLinkHandler = DeepLinkHandler(appConfigurationProvider.get(), routeResolverProvider.get(), networkStatusProvider.get(), DeepLinkParser())
    }

    override fun injectToolbarView(view: ToolbarView) {
        view.commentsController = commentsControllerProvider.get()
    }

    override fun injectAddCommentView(view: AddCommentView) {
        view.commentsService = commentsServiceProvider.get()
    }

    override fun injectSessionHandler(handler: SessionHandler) {
        handler.appSettings = appSettingsProvider.get()
        handler.eventDispatcher = eventDispatcherProvider.get()
    }

    override fun injectImageGridView(view: ImageGridView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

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
     * Not an override of ReadingComponent. Most fields are set with DoubleCheck.lazy over a provider, not
     * with get(). The context, userManager, eventDispatcher, historyManager, paywallController,
     * generalInfo, commentsController, notificationCenter, readingSession and articleLoader are
     * set with get() or directly.
     */
    fun injectReaderHost(host: ReaderHost) {
        // The context comes straight from appModule, not from a provider field.
        host.context = ContextFactory.provideContext(appModule)
        host.appSettings = DoubleCheck.lazy(appSettingsProvider)
        host.userManager = userManagerProvider.get()
        host.routeResolver = DoubleCheck.lazy(routeResolverProvider)
        host.downloadStorage = DoubleCheck.lazy(downloadStorageProvider)
        host.articleHelper = DoubleCheck.lazy(articleHelperFactory)
        host.networkConfig = DoubleCheck.lazy(networkConfigProvider)
        host.appConfiguration = DoubleCheck.lazy(appConfigurationProvider)
        host.selectionState = DoubleCheck.lazy(selectionStateProvider)
        host.filterState = DoubleCheck.lazy(filterStateProvider)
        host.libraryManager = DoubleCheck.lazy(libraryManagerProvider)
        host.librarySync = DoubleCheck.lazy(librarySyncProvider)
        host.publicationStore = DoubleCheck.lazy(publicationStoreProvider)
        host.publicationCache = DoubleCheck.lazy(publicationCacheProvider)
        host.pageCache = DoubleCheck.lazy(pageCacheProvider)
        host.eventDispatcher = eventDispatcherProvider.get()
        host.historyManager = historyManagerProvider.get()
        host.customProfileManager = DoubleCheck.lazy(customProfileManagerProvider)
        host.feedbackManager = DoubleCheck.lazy(feedbackManagerProvider)
        host.shareManager = DoubleCheck.lazy(shareManagerProvider)
        host.paywallController = paywallControllerProvider.get()
        host.generalInfo = generalInfoProvider.get()
        host.serviceManager = DoubleCheck.lazy(serviceManagerProvider)
        host.userService = DoubleCheck.lazy(userServiceProvider)
        host.syncManager = DoubleCheck.lazy(syncManagerProvider)
        host.commentsController = commentsControllerProvider.get()
        host.issuesRepository = DoubleCheck.lazy(remoteIssuesRepositoryProvider)
        host.thumbnailLoader = DoubleCheck.lazy(thumbnailLoaderProvider)
        host.notificationCenter = notificationCenterProvider.get()
        host.readingSession = readingSessionProvider.get()
        host.articleLoader = articleLoaderProvider.get()
        host.sessionManager = DoubleCheck.lazy(sessionManagerProvider)
        host.serviceStatus = DoubleCheck.lazy(serviceStatusProvider)
        host.appState = DoubleCheck.lazy(appStateProvider)
        // Assigned from the bare linkResolverFactory, which is never wrapped with DoubleCheck.provider in the
        // init block.
        host.linkResolver = DoubleCheck.lazy(linkResolverFactory)
    }

    /**
     * Returns a new ContentLoader on every call. Only the ServiceManager comes from a provider.
     */
    override fun contentLoader(): ContentLoader {
        val serviceManager = serviceManagerProvider.get()
        return ContentLoader(serviceManager)
    }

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

    override fun injectArticleDetailsView(view: ArticleDetailsView) {
        // Uses articleHelper(), which builds a new helper on each call. It does not use
        // articleHelperFactory.
        view.articleHelper = articleHelper()
        view.articleLayout = articleLayoutProvider.get()
        // A new ArticleFormatter is built for each view, over the context from appModule.
        view.articleFormatter = ArticleFormatter(ContextFactory.provideContext(appModule))
        view.readingSession = readingSessionProvider.get()
        view.feedbackManager = feedbackManagerProvider.get()
        view.notificationCenter = notificationCenterProvider.get()
        view.paywallController = paywallControllerProvider.get()
    }

    override fun injectImagePagerView(view: ImagePagerView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    override fun injectHomeFragment(fragment: HomeFragment) {
        // Gets its own new ContentLoader through contentLoader().
        fragment.contentLoader = contentLoader()
        fragment.catalogRepository = catalogRepositoryProvider.get()
        fragment.issuesRepository = remoteIssuesRepositoryProvider.get()
    }

    override fun injectImageStripView(view: ImageStripView) {
        view.imageLoader = thumbnailLoaderProvider.get()
    }

    override fun injectBaseCommentsThreadView(view: BaseCommentsThreadView) {
        view.commentsService = commentsServiceProvider.get()
        view.appConfiguration = appConfigurationProvider.get()
    }

    override fun injectReaderFragment(fragment: ReaderFragment) {
        fragment.commentsController = commentsControllerProvider.get()
        fragment.appConfiguration = appConfigurationProvider.get()
    }

    /**
     * Builds a new DqIssuesRepository on each call, with a new data source and two new XML
     * mappers. Only the configuration, general info, request helper and context come from shared
     * sources. It is not kept in any field.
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
     * Built on every call through the static provide method, over the current AppConfiguration.
     */
    override fun articleHelper(): ArticleHelper {
        return ArticleHelperFactory.provideArticleHelper(articleModule, appConfigurationProvider.get())
    }

    override fun libraryManager(): LibraryManager {
        return libraryManagerProvider.get()
    }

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
     * Comes from appModule on each call. No provider field is involved.
     */
    override fun context(): Context {
        return ContextFactory.provideContext(appModule)
    }
}
