/*
 * Wires the object graph of the ads service. The constructor builds each provider field from
 * factories and modules, passing providers built earlier into later ones. The overridden getters
 * and the static accessors then hand those providers, their values, or new objects built around
 * the component to the rest of the program. The constructor order is the dependency order, because
 * a factory given a field not yet assigned receives null. Of the five constructor arguments, the
 * context, service and activity modules feed values into the graph.
 */
package app.ads2;

import app.ads.AdSession;
import app.ads.AdsComponentProvider;
import app.ads.ContextBoundProvider;
import app.ads.ServiceBindingProvider;
import app.ads.SessionProvider;
import app.base.BubbleConfig;
import app.errors.ErrorHandler;
import app.logging.LoggerService;
import app.requests.RequestFactory;
import ads.bridge.BridgeFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceComponent extends AdsComponent {
    /**
     * Alias of this, handed to each object created per call, such as RequestBuilder, LogDispatcher
     * and ErrorHandler, so they can reach any provider.
     */
    public final ServiceComponent component = this;
    /**
     * The AdsModule argument as given; baseModule, storage, prefs, dispatcher and several
     * factories are also built from it.
     */
    public final AdsModule context;
    public final ValueProvider executor;
    public final ValueProvider backgroundExecutor;
    public final ValueProvider scheduledExecutor;
    public final ValueProvider timerService;
    public final ValueProvider loggerService;
    /**
     * Wraps the context module and is taken by registry, requestFactory, the task scheduler and
     * many factories below.
     */
    public final BaseModuleProvider baseModule;
    public final RegistryProvider registry;
    public final ValueProvider clockProvider;
    public final ValueProvider metadataProvider;
    public final StorageProvider storage;
    public final ValueProvider processorProvider;
    public final ValueProvider sharedValueProvider;
    public final PreferencesProvider prefs;
    public final ValueProvider analyticsProvider;
    public final ValueProvider moduleValueProvider;
    public final ValueProvider derivedValueProvider;
    public final RequestFactory requestFactory;
    public final ValueProvider managerProvider;
    public final ValueProvider analyticsManagerProvider;
    public final ValueProvider loaderSourceProvider;
    public final ValueProvider loaderProvider;
    /**
     * Holds loaderProvider as its only added member; loaderRegistry wraps it for cacheProvider.
     */
    public final ProviderSet loaderSet;
    public final LoaderRegistryProvider loaderRegistry;
    public final ValueProvider taskSchedulerProvider;
    public final ValueProvider cacheProvider;
    public final ValueProvider activityProvider;
    public final ValueProvider sharedTaskProvider;
    public final ValueProvider storedValueProvider;
    public final ValueProvider contextValueProvider;
    public final ValueProvider bridgeProvider;
    public final ValueProvider dataProvider;
    public final ValueProvider eventProvider;
    public final ConnectivityMonitorProvider connectivityMonitor;
    public final ValueProvider listenerProvider;
    public final DispatcherProvider dispatcher;
    public final ValueProvider diskProvider;
    public final ValueProvider timeProvider;
    public final ValueProvider coreProvider;
    /**
     * Assigned from InstanceProvider.of(this); the same selfFactory object is also passed to
     * contextBoundProvider and selfBinding.
     */
    public final InstanceProvider selfProvider;
    public final ValueProvider persistenceProvider;
    public final ValueProvider persistedStateProvider;
    public final ServiceSettingsProvider settingsProvider;
    public final ValueProvider tokenProvider;
    public final ValueProvider tokenStoreProvider;
    public final ValueProvider requestsProvider;
    public final ValueProvider groupProvider;
    public final ValueProvider sessionManagerProvider;
    public final ValueProvider userProvider;
    public final ValueProvider adsComponentProvider;
    public final ScheduledComponentProvider scheduledComponentProvider;
    public final ValueProvider contextBoundProvider;
    public final ValueProvider sessionProvider;
    public final ValueProvider timerProvider;
    public final ValueProvider secondaryBridgeProvider;
    public final ValueProvider keySourceProvider;
    public final KeyStoreProvider keyStore;
    public final ValueProvider loggerPersistenceProvider;
    public final KeyReaderProvider keyReader;
    public final ValueProvider clockSource;
    public final PathSourceProvider pathSourceProvider;
    public final ValueProvider pathProvider;
    public final ValueProvider formatProvider;
    public final QueueSourceProvider queueSourceProvider;
    public final ValueProvider queueProvider;
    public final ValueProvider logSinkProvider;
    public final ValueProvider flagProvider;
    public final ValueProvider moduleSharedValueProvider;
    public final SenderProvider sender;
    public final ValueProvider timeoutProvider;
    public final EventQueueProvider eventQueue;
    public final ValueProvider metadataReaderProvider;
    public final SelfBindingProvider selfBinding;
    public final SchedulingProvider schedulingProvider;
    public final ValueProvider scopeProvider;
    public final RequestLoaderProvider requestLoaderProvider;
    public final RequestWriterProvider requestWriterProvider;
    public final ServiceValueProvider serviceValueProvider;
    public final ValueProvider uploadProvider;
    public final ServiceBindingProvider serviceBindingProvider;
    public final ScheduledLoggerProvider scheduledLoggerProvider;
    public final ValueProvider writerProvider;
    public final ValueProvider idGeneratorProvider;
    public final ValueProvider tracerProvider;
    public final ValueProvider transportProvider;
    public final ValueProvider gateProvider;

    public ServiceComponent(AdsModule context, ServiceModule service, BubbleConfig bubble,
                            ActivityModule activity, PreferenceModule preference) {
        this.context = context;
        // Each field below is given only providers assigned above it. A final field read before
        // its assignment in the constructor is still null, so reordering these lines can silently
        // pass null into a factory.
        this.executor = CachedProvider.of(ExecutorFactory.INSTANCE);
        this.backgroundExecutor = CachedProvider.of(BackgroundExecutorFactory.INSTANCE);
        // Takes backgroundExecutor, so it has to stay after that assignment.
        this.scheduledExecutor = CachedProvider.of(new ScheduledExecutorFactory(backgroundExecutor));
        this.timerService = CachedProvider.of(TimerServiceFactory.INSTANCE);
        this.loggerService = CachedProvider.of(new LoggerServiceFactory());
        this.baseModule = new BaseModuleProvider(context);
        this.registry = new RegistryProvider(baseModule);
        this.clockProvider = CachedProvider.of(ClockFactory.INSTANCE);
        // Needs registry and clockProvider. It is itself fed to processorProvider, cacheProvider,
        // coreProvider and metadataReaderProvider.
        this.metadataProvider = CachedProvider.of(new MetadataFactory(registry, clockProvider, 0));
        this.storage = new StorageProvider(context);
        this.processorProvider = CachedProvider.of(new ProcessorFactory(context, metadataProvider, 0));
        // One shared executor source feeds sharedValueProvider, sharedTaskProvider and
        // timeProvider.
        SharedExecutorSource sharedSource = SharedExecutorFactory.INSTANCE;
        this.sharedValueProvider = CachedProvider.of(new SharedValueFactory(sharedSource, 1));
        this.prefs = new PreferencesProvider(context);
        this.analyticsProvider = CachedProvider.of(new AnalyticsFactory());
        this.moduleValueProvider = CachedProvider.of(new ModuleValueFactory(context, 2));
        // Wrapped by SingleCachedProvider rather than CachedProvider. It is built on
        // moduleValueProvider and shared by managerProvider, tokenStoreProvider and
        // requestsProvider.
        this.derivedValueProvider = SingleCachedProvider.of(new DerivedValueFactory(moduleValueProvider, 0));
        // A plain object rather than a provider, made once here from baseModule and storage and
        // passed into managerProvider.
        this.requestFactory = new RequestFactory(baseModule, storage);
        // managerProvider is later fed to analyticsManagerProvider, timeProvider,
        // adsComponentProvider, contextBoundProvider and sessionProvider.
        this.managerProvider = CachedProvider.of(new RequestManagerFactory(derivedValueProvider, requestFactory, baseModule));
        this.analyticsManagerProvider = CachedProvider.of(new AnalyticsManagerFactory(analyticsProvider, managerProvider, 2));
        this.loaderSourceProvider = CachedProvider.of(LoaderSourceFactory.INSTANCE);
        this.loaderProvider = CachedProvider.of(new LoaderFactory(loaderSourceProvider));
        int capacity = ProviderSet.capacity;
        // The set receives loaderProvider as its only added member before build, and
        // loaderRegistry wraps the result.
        ProviderSetBuilder setBuilder = new ProviderSetBuilder(0, 1);
        setBuilder.add(loaderProvider);
        this.loaderSet = setBuilder.build();
        this.loaderRegistry = new LoaderRegistryProvider(loaderSet);
        this.taskSchedulerProvider = CachedProvider.of(new TaskSchedulerFactory(baseModule, storage, clockProvider));
        // Gathers nine earlier values, including loaderRegistry and taskSchedulerProvider, so each
        // of them has to be assigned above this line.
        this.cacheProvider = CachedProvider.of(new RequestCacheFactory(executor, baseModule, prefs, metadataProvider,
                scheduledExecutor, analyticsManagerProvider, storage, loaderRegistry, taskSchedulerProvider));
        this.activityProvider = CachedProvider.of(new ActivityValueFactory(activity, 0));
        this.sharedTaskProvider = CachedProvider.of(new SharedTaskFactory(sharedSource, 1));
        this.storedValueProvider = CachedProvider.of(new StoredValueFactory(baseModule, storage, 2));
        this.contextValueProvider = CachedProvider.of(new ContextValueFactory(baseModule, 1));
        this.bridgeProvider = CachedProvider.of(new BridgeFactory(baseModule, 1));
        this.dataProvider = CachedProvider.of(new CachedDataFactory(cacheProvider, clockProvider, 2));
        this.eventProvider = CachedProvider.of(new EventFactory(baseModule, prefs, storedValueProvider));
        this.connectivityMonitor = new ConnectivityMonitorProvider(baseModule);
        // Combines eight inputs, among them dataProvider, eventProvider and connectivityMonitor;
        // getThrowable returns its value.
        this.listenerProvider = CachedProvider.of(new ListenerFactory(storedValueProvider, contextValueProvider,
                bridgeProvider, baseModule, storage, dataProvider, eventProvider, connectivityMonitor));
        this.dispatcher = new DispatcherProvider(context);
        this.diskProvider = CachedProvider.of(new DiskStoreFactory(baseModule, taskSchedulerProvider, storage));
        this.timeProvider = CachedProvider.of(new TimeSourceFactory(managerProvider, sharedSource, 0));
        // Combines fourteen providers built above, from baseModule through timeProvider, and is
        // the widest consumer in this graph.
        this.coreProvider = CachedProvider.of(new CoreServiceFactory(baseModule, storage, metadataProvider,
                processorProvider, sharedValueProvider, cacheProvider, activityProvider, sharedTaskProvider,
                listenerProvider, dispatcher, taskSchedulerProvider, registry, diskProvider, timeProvider));
        // Binds this component itself so dependents can reach it
        BindingFactory selfFactory = InstanceProvider.of(this);
        // The cast requires InstanceProvider.of to return an InstanceProvider; any other type
        // makes the constructor fail with ClassCastException.
        this.selfProvider = (InstanceProvider) selfFactory;
        this.persistenceProvider = CachedProvider.of(new PersistenceFactory(context, 0));
        this.persistedStateProvider = CachedProvider.of(new PersistedStateFactory(persistenceProvider));
        // Built from the service module and consumed by sessionManagerProvider.
        this.settingsProvider = new ServiceSettingsProvider(service, 0);
        this.tokenProvider = CachedProvider.of(new TokenFactory(baseModule, 1));
        this.tokenStoreProvider = CachedProvider.of(new TokenStoreFactory(baseModule, derivedValueProvider, taskSchedulerProvider));
        this.requestsProvider = CachedProvider.of(new RequestsFactory(baseModule, tokenProvider, derivedValueProvider, timeProvider));
        this.groupProvider = CachedProvider.of(new GroupFactory(persistedStateProvider));
        // Takes ten inputs, including executor, settingsProvider, the token providers,
        // timeProvider and groupProvider. userProvider wraps it next.
        this.sessionManagerProvider = CachedProvider.of(new SessionManagerFactory(baseModule, executor,
                persistedStateProvider, storage, settingsProvider, tokenProvider, tokenStoreProvider, timeProvider,
                requestsProvider, groupProvider));
        this.userProvider = CachedProvider.of(new UserFactory(sessionManagerProvider));
        this.adsComponentProvider = CachedProvider.of(new AdsComponentProvider(baseModule, managerProvider));
        // Pairs scheduledExecutor with adsComponentProvider, so both have to precede it.
        this.scheduledComponentProvider = new ScheduledComponentProvider(scheduledExecutor, adsComponentProvider);
        // Receives selfFactory along with ten providers, so the value it builds can reach this
        // component through that binding.
        this.contextBoundProvider = CachedProvider.of(new ContextBoundProvider(selfFactory, baseModule,
                persistedStateProvider, userProvider, scheduledExecutor, managerProvider, tokenStoreProvider, storage,
                scheduledComponentProvider, groupProvider, adsComponentProvider));
        this.sessionProvider = CachedProvider.of(new SessionProvider(managerProvider, 0));
        this.timerProvider = CachedProvider.of(TimerFactory.INSTANCE);
        // Uses the same BridgeFactory class as bridgeProvider but with a different number, so it
        // is a separate provider with its own factory.
        this.secondaryBridgeProvider = CachedProvider.of(new BridgeFactory(baseModule, 0));
        this.keySourceProvider = CachedProvider.of(new KeySourceFactory());
        // keyStore and keyReader both wrap the one keySourceProvider.
        this.keyStore = new KeyStoreProvider(keySourceProvider);
        // Reuses PersistenceFactory on loggerService rather than on the context module, which
        // makes it distinct from persistenceProvider.
        this.loggerPersistenceProvider = CachedProvider.of(new PersistenceFactory(loggerService, 1));
        this.keyReader = new KeyReaderProvider(keySourceProvider);
        this.clockSource = CachedProvider.of(ClockSourceFactory.INSTANCE);
        this.pathSourceProvider = new PathSourceProvider(baseModule);
        // loggerService is also the input of queueProvider, logSinkProvider,
        // loggerPersistenceProvider and scheduledLoggerProvider.
        this.pathProvider = CachedProvider.of(new PathFactory(pathSourceProvider, loggerService));
        this.formatProvider = CachedProvider.of(FormatFactory.INSTANCE);
        this.queueSourceProvider = new QueueSourceProvider(baseModule);
        this.queueProvider = CachedProvider.of(new QueueFactory(queueSourceProvider, loggerService, 1));
        this.logSinkProvider = CachedProvider.of(new LogSinkFactory(loggerService, 1));
        this.flagProvider = CachedProvider.of(FlagFactory.INSTANCE);
        // Uses the same SharedValueFactory class as sharedValueProvider, but built on the context
        // module rather than on the shared executor source.
        this.moduleSharedValueProvider = CachedProvider.of(new SharedValueFactory(context, 2));
        this.sender = new SenderProvider(baseModule);
        this.timeoutProvider = CachedProvider.of(TimeoutFactory.INSTANCE);
        this.eventQueue = new EventQueueProvider(service, 0);
        this.metadataReaderProvider = CachedProvider.of(new MetadataReaderFactory(metadataProvider));
        this.selfBinding = new SelfBindingProvider(selfFactory);
        this.schedulingProvider = new SchedulingProvider(baseModule, taskSchedulerProvider);
        this.scopeProvider = CachedProvider.of(ScopeFactory.INSTANCE);
        // These two providers get this component while the constructor is still running. Any field
        // assigned after these lines is still null if they read it during their own construction.
        this.requestLoaderProvider = new RequestLoaderProvider(this);
        this.requestWriterProvider = new RequestWriterProvider(this);
        // settingsProvider, eventQueue, serviceValueProvider and serviceBindingProvider are all
        // built on the service module, each with its own number.
        this.serviceValueProvider = new ServiceValueProvider(service, 2);
        this.uploadProvider = CachedProvider.of(new UploadFactory(baseModule, storage, taskSchedulerProvider));
        this.serviceBindingProvider = new ServiceBindingProvider(service, 1);
        this.scheduledLoggerProvider = new ScheduledLoggerProvider(scheduledExecutor, loggerService);
        this.writerProvider = CachedProvider.of(WriterFactory.INSTANCE);
        this.idGeneratorProvider = CachedProvider.of(IdGeneratorFactory.INSTANCE);
        this.tracerProvider = CachedProvider.of(new TracerFactory(baseModule, 0));
        this.transportProvider = CachedProvider.of(TransportFactory.INSTANCE);
        this.gateProvider = CachedProvider.of(new GateFactory(baseModule, 1));
    }

    @Override
    public final ScheduledRunner getScheduler() {
        // Reads both providers on each call and wraps their values in a new ScheduledRunner.
        ScheduledExecutorService service = (ScheduledExecutorService) scheduledExecutor.get();
        LoggerService logger = (LoggerService) loggerService.get();
        return new ScheduledRunner(service, logger);
    }

    /**
     * The static accessors return the provider fields themselves rather than their values, so code
     * holding a component can pass those providers on.
     */
    public static ValueProvider getScheduledLoggerProvider(ServiceComponent instance) {
        return instance.scheduledLoggerProvider;
    }

    public static ValueProvider getScheduledExecutorProvider(ServiceComponent instance) {
        return instance.scheduledExecutor;
    }

    public static ValueProvider getActivityProvider(ServiceComponent instance) {
        return instance.activityProvider;
    }

    public static ValueProvider getSelfBinding(ServiceComponent instance) {
        return instance.selfBinding;
    }

    public static ValueProvider getStorage(ServiceComponent instance) {
        return instance.storage;
    }

    public static ValueProvider getTokenStoreProvider(ServiceComponent instance) {
        return instance.tokenStoreProvider;
    }

    public static ValueProvider getRequestWriterProvider(ServiceComponent instance) {
        return instance.requestWriterProvider;
    }

    public static ValueProvider getRequestLoaderProvider(ServiceComponent instance) {
        return instance.requestLoaderProvider;
    }

    public static ValueProvider getRequestsProvider(ServiceComponent instance) {
        return instance.requestsProvider;
    }

    public static ValueProvider getSettingsProvider(ServiceComponent instance) {
        return instance.settingsProvider;
    }

    public static ValueProvider getScopeProvider(ServiceComponent instance) {
        return instance.scopeProvider;
    }

    public static ValueProvider getBaseModule(ServiceComponent instance) {
        return instance.baseModule;
    }

    public static ValueProvider getTaskSchedulerProvider(ServiceComponent instance) {
        return instance.taskSchedulerProvider;
    }

    public static ValueProvider getEventQueue(ServiceComponent instance) {
        return instance.eventQueue;
    }

    public static ValueProvider getPersistedStateProvider(ServiceComponent instance) {
        return instance.persistedStateProvider;
    }

    public static ValueProvider getSchedulingProvider(ServiceComponent instance) {
        return instance.schedulingProvider;
    }

    public static ValueProvider getClockSource(ServiceComponent instance) {
        return instance.clockSource;
    }

    public static ValueProvider getMetadataReaderProvider(ServiceComponent instance) {
        return instance.metadataReaderProvider;
    }

    public static ValueProvider getLogSinkProvider(ServiceComponent instance) {
        return instance.logSinkProvider;
    }

    public static ValueProvider getKeyReader(ServiceComponent instance) {
        return instance.keyReader;
    }

    public static ValueProvider getGroupProvider(ServiceComponent instance) {
        return instance.groupProvider;
    }

    public static ValueProvider getCacheProvider(ServiceComponent instance) {
        return instance.cacheProvider;
    }

    public static ValueProvider getSelfProvider(ServiceComponent instance) {
        return instance.selfProvider;
    }

    public static ValueProvider getExecutorProvider(ServiceComponent instance) {
        return instance.executor;
    }

    public static ValueProvider getDiskProvider(ServiceComponent instance) {
        return instance.diskProvider;
    }

    @Override
    public final Executor getExecutor() {
        // Casts the provider's value, so a provider yielding another type fails here with
        // ClassCastException.
        return (Executor) executor.get();
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutor() {
        return (ScheduledExecutorService) scheduledExecutor.get();
    }

    @Override
    public final RequestBuilder getRequestBuilder() {
        // Builds a new RequestBuilder on each call, unlike the getters that return a provider's
        // value.
        return new RequestBuilder(component);
    }

    @Override
    public final RequestExecutor getExecutor1() {
        return new RequestExecutor(component);
    }

    @Override
    public final UploadExecutor getUploadExecutor() {
        return new UploadExecutor(component);
    }

    @Override
    public final OutRequest getOutRequest() {
        return new OutRequest(component);
    }

    @Override
    public final FileEvent getFileEvent() {
        return new FileEvent(component);
    }

    @Override
    public final ElapsedTime getLastSeconds() {
        // timeProvider is the same provider passed into coreProvider, requestsProvider and
        // sessionManagerProvider.
        return (ElapsedTime) timeProvider.get();
    }

    @Override
    public final ThrowableTracker getThrowable() {
        // Returns the value of listenerProvider, the provider combining eight inputs in the
        // constructor.
        return (ThrowableTracker) listenerProvider.get();
    }

    @Override
    public final AdSession getInRequest() {
        // sessionProvider is built on managerProvider alone.
        return (AdSession) sessionProvider.get();
    }

    @Override
    public final LogDispatcher getLogDispatcher() {
        return new LogDispatcher(component);
    }

    @Override
    public final RequestInterceptor getRequestInterceptor(AdRequest request) {
        // Each call wraps the given request and the component in a new interceptor.
        return new RequestInterceptor(component, request);
    }

    @Override
    public final DefaultSender getDefaultSender() {
        return new DefaultSender(component);
    }

    @Override
    public final ErrorHandler getErrorHandler() {
        return new ErrorHandler(component);
    }

    @Override
    public final AdTimer getTimer() {
        // timerProvider comes from TimerFactory.INSTANCE and takes no other providers.
        return (AdTimer) timerProvider.get();
    }

    @Override
    public final SessionUser getInRequestBuilder() {
        // userProvider wraps sessionManagerProvider, so this value depends on the whole session
        // chain.
        return (SessionUser) userProvider.get();
    }

    @Override
    public final TaskScheduler getTaskScheduler() {
        // This is the task scheduler shared with cacheProvider, diskProvider, coreProvider,
        // tokenStoreProvider, schedulingProvider and uploadProvider.
        return (TaskScheduler) taskSchedulerProvider.get();
    }
}
