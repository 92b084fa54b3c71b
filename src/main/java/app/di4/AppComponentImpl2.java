/*
 * Builds the view model dependency graph on top of an AppComponent. Small nested adapters each
 * expose one AppComponent method as a Provider, and the constructor chains them into factories,
 * memoizing the shared ones with DoubleCheck. The chain ends in a map from ViewModel classes to
 * the factories that build them. ViewModelHelper turns that map into viewModelProvider, which
 * getInjectorProvider hands out. All wiring happens once in the constructor, in dependency order,
 * and the adapters call AppComponent only when their get runs. createSubcomponent reuses the
 * memoized BooksRepository to build an OpenBookHelper on demand.
 */
package app.di4;

import android.content.Context;

import com.braze.Braze;
import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;
import com.evsanor.pressreader.android.ui.IssueViewModel;

import java.util.Objects;

import app.settings.HotspotController;
import cg.IxnoTorHelper;
import viewmodel.AutoDeliveryViewModel;
import app.account.AccountModule;
import app.account.AccountModuleFactory;
import app.notifications.NotificationPermissionChecker;
import app.notifications.NotificationHelperFactory;
import app.publications.hub.FeaturedContentRepository;
import dq.CatalogSource;
import app.books.BooksRepository;
import app.di.AccountFactory;
import eq.SearchHandler;
import eq.SearchHandlerFactory;
import fg.SessionStore;
import app.hotspot.HotspotManager;
import app.di3.MirovikComponent;
import app.di3.MirovikComponentFactory;
import app.search.SearchDatabase;
import books.BookServiceSource;
import books.BookServiceSourceFactory;
import app.data.BooksDataSource;
import app.publications.CaptionedCardsStore;
import app.publications.CaptionedCardsStoreFactory;
import app.publications.PublicationSearch;
import viewmodel.ViewModelHelper;
import hj.ScreenViewModel;
import hj.ScreenViewModelFactory;
import app.books.BooksViewModel;
import app.books.BooksViewModelFactory;
import app.catalog2.CatalogBundlesFactory;
import app.catalog2.CatalogBundlesManager;
import jm.LanguageViewModelFactory;
import jm.LanguageViewModel;
import account.ProductCache;
import app.lansara.IssueViewModelProvider;
import app.rx.RxCallAdapter;
import app.rx.RxSchedulers;
import app.rx.RxTransformers;
import app.billing.BillingServiceFacade;
import app.viewmodel2.CatalogViewModel;
import app.viewmodel2.CatalogViewModelProvider;
import lp.ArticleViewModel;
import base.BaseModule;
import app.common.ContextResources;
import app.common.DatabaseHelper;
import app.common.MessageDialogFactoryProvider;
import app.common.ServiceReachabilityFactory;
import app.database.CatalogRepository;
import mi.SearchRepositoryFactory;
import app.publications.hub.ElevenInputFactory;
import app.publications.hub.HubSectionViewModel;
import app.publications.hub.HubSectionViewModelFactory;
import app.publications.hub.PublicationsDetailsViewModel;
import app.publications.hub.PublicationsFeedViewModel;
import app.publications.hub.PublicationsListViewModel;
import app.publications.hub.PublicationsDetailsViewModelFactory;
import app.publications.hub.HubSearchViewModelFactory;
import app.publications.hub.SearchViewModel;
import app.publications.hub.SearchViewModel2;
import app.publications.hub.SixInputFactory;
import app.publications.hub.TwoInputFactory;
import mp.TabsViewModel;
import mp.TabsViewModelFactory;
import app.download.IssueSourceFactory;
import app.source.IssueSource;
import app.ixdarix.OpenBookHelper;
import app.ixdarix.OpenBookHelperFactory;
import payment.PremiumConfirmationViewModel;
import payment.PremiumConfirmationViewModelFactory;
import analytics.CompositeAnalyticsTracker;
import og.MediaRepository;
import app.trial.ProviderFactory;
import app.mylibrary.MyLibraryItemsRemover;
import app.mylibrary.MyLibraryItemsRemoverFactory;
import app.mylibrary.MyLibraryRepository;
import app.mylibrary.MyLibraryRepositoryFactory;
import app.mylibrary.MyLibraryStore;
import app.mylibrary.MyLibraryStoreFactory;
import pg.MediaRepositoryProvider;
import app.filter.LibraryViewModelFactory;
import app.filter.LibraryViewModel;
import factories.DelegatingProvider;
import app.library.MyLibraryCatalog;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import ui.DeepLinkHandlerFactory;
import app.account4.ConnectivityCheckerFactory;
import app.account4.ConnectivityChecker;
import app.account4.TrialEligibilityRepository;
import app.account4.TrialEligibilityRepositoryFactory;
import app.dialog.DeviceManagementViewModelFactory;
import app.dialog.DeviceManagementViewModel;
import app.network.AccountManager;
import app.permission.NotificationPermission;
import app.factories.RequestHelperHolder;
import dagger.internal.Provider;
import app.providers.ListSupplier;
import app.providers.ListSupplierFactory;
import zh.AccountFactoryProvider;
import zh.GsonFactory;
import zh.MediaRepositoryFactory;
import zh.ArticleViewModelFactory;
import zh.SessionStoreFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppComponentImpl2 implements HubFeedProvider {
  /**
   * Kept final and shared by every nested adapter and by createSubcomponent, so all values in the
   * graph come from this one component.
   */
  public final AppComponent appComponent;

  /** The core component the graph is built on. */
  public AppComponent getCoreComponent() {
    return appComponent;
  }

  /**
   * Reads component.appContext() on each get and feeds deviceManagementViewModelFactory,
   * accountFactoryProvider, brazeProvider, billingServiceFacadeFactory and
   * catalogBundlesManagerProvider.
   */
  public ContextProvider contextProvider;

  public DeviceManagementViewModelFactory deviceManagementViewModelFactory;

  public LanguageProvider languageProvider;

  /**
   * Built only from languageProvider and registered in the view model map under
   * AutoDeliveryViewModel.
   */
  public IxnoTorHelper ixnoTorHelper;

  public UserProvider userProvider;

  public VersionProvider versionProvider;

  public ArticleViewModelFactory articleViewModelFactory;

  /**
   * Reads the component's ServiceManager on each get. It is passed to the catalog, dialog,
   * connectivity, book source, Rx, open-book, publication details and issue factories.
   */
  public CoreProvider coreProvider;

  public CatalogViewModelProvider catalogViewModelProvider;

  /**
   * Memoized by DoubleCheck, so accountFactoryProvider and rxCallAdapterProvider share one Gson
   * instance.
   */
  public Provider<Gson> gsonProvider;

  public Provider<AccountFactory> accountFactoryProvider;

  /**
   * Memoized SessionStore built from accountFactoryProvider; its only consumer in this graph is
   * bookServiceSourceFactory.
   */
  public Provider<SessionStore> sessionStoreProvider;

  public Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider;

  /**
   * Consumed by connectivityCheckerFactory and issueViewModelProvider, and itself built on
   * trialEligibilityRepositoryProvider and coreProvider.
   */
  public Provider<MessageDialogFactory> messageDialogFactoryProvider;

  /**
   * A plain factory, not wrapped in DoubleCheck, shared by bookServiceSourceFactory,
   * downloadScheduler and searchHandlerFactory.
   */
  public ConnectivityCheckerFactory connectivityCheckerFactory;

  public BookServiceSourceFactory bookServiceSourceFactory;

  public SessionProvider sessionProvider;

  public MfProvider mfProvider;

  public DatabaseFactory databaseFactory;

  /**
   * Holds the memoized value of a BooksViewModelFactory built from debugFlags, versionProvider,
   * sessionProvider and databaseFactory, retyped to BooksDataSource by an unchecked cast; only
   * userApiProvider reads it.
   */
  public Provider<BooksDataSource> bookServicesProvider;

  public Provider<RxSchedulers> rxSchedulersProvider;

  public Provider<RxTransformers> rxTransformersProvider;

  public Provider<RxCallAdapter> rxCallAdapterProvider;

  /**
   * Memoized BooksRepository read by the open-book, library item, library store, library
   * repository, library, books, publications feed, hub search and publications list factories and
   * by createSubcomponent. Because of DoubleCheck they all receive the same instance.
   */
  public Provider<BooksRepository> userApiProvider;

  public OpenBookHelperFactory openBookHelperFactory;

  public MyLibraryItemsRemoverFactory myLibraryItemsRemoverFactory;

  public MyLibraryStoreFactory myLibraryStoreFactory;

  public RhProvider rhProvider;

  public Provider<MyLibraryRepository> myLibraryRepositoryProvider;

  public LibraryViewModelFactory libraryViewModelFactory;

  public OfProvider ofProvider;

  public Provider<MediaRepository> mediaRepositoryProvider;

  /**
   * Typed MediaRepositoryProvider and built from mediaRepositoryProvider and
   * connectivityCheckerFactory; its only consumer is issueSourceProvider.
   */
  public MediaRepositoryProvider downloadScheduler;

  public CatalogProvider catalogProvider;

  public Provider<IssueSource> issueSourceProvider;

  /**
   * Shared by booksViewModelFactory, elevenInputFactory, sixInputFactory and
   * issueViewModelProvider, so it has to be assigned before all four.
   */
  public DelegatingProvider delegatingProvider;

  public BooksViewModelFactory booksViewModelFactory;

  public VlProvider vlProvider;

  /**
   * Memoized, so captionedCardsStoreProvider, its only consumer here, always works with one
   * instance.
   */
  public Provider<Braze> brazeProvider;

  public Provider<CaptionedCardsStore> captionedCardsStoreProvider;

  public DeepLinkHandlerFactory deepLinkHandlerFactory;

  public NotificationHelperFactory notificationHelperFactory;

  public BillingServiceFacadeFactory billingServiceFacadeFactory;

  public SearchProvider searchProvider;

  public ProviderFactory providerFactory;

  public Provider<HotspotController> hotspotControllerProvider;

  public Provider<CatalogSource> catalogSourceProvider;

  public SearchHandlerFactory searchHandlerFactory;

  public Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  public ElevenInputFactory elevenInputFactory;

  public DialogConfigFactory dialogConfigFactory;

  public SearchRepositoryFactory searchRepositoryFactory;

  public HubSearchViewModelFactory hubSearchViewModelFactory;

  public PublicationSearchFactory publicationSearchFactory;

  public LanguageViewModelFactory languageViewModelFactory;

  public TwoInputFactory twoInputFactory;

  public KiProvider kiProvider;

  public Provider<CatalogBundlesManager> catalogBundlesManagerProvider;

  public PublicationsDetailsViewModelFactory publicationsDetailsViewModelFactory;

  public SixInputFactory sixInputFactory;

  /**
   * Assigned inside the requestHelperHolderProvider expression rather than in its own statement.
   * Its get returns component.accountManager().
   */
  public FileProviderImpl fileProvider;

  public Provider<RequestHelperHolder> requestHelperHolderProvider;

  /**
   * Typed SubscriptionCache although it is filled from ListSupplierFactory's shared instance.
   */
  public Provider<app.providers.SubscriptionCache> listSupplierProvider;

  public Provider<AccountModule> accountModuleProvider;

  public Provider<MirovikComponent> mirovikComponentProvider;

  public InfoProvider infoProvider;

  public MgProvider mgProvider;

  /**
   * Registered under IssueViewModel and built from eleven graph inputs.
   */
  public IssueViewModelProvider issueViewModelProvider;

  /**
   * Assigned inline when the builder is built and holds the 17 ViewModel-to-factory entries.
   */
  public MapProviderFactory injectorMap;

  /**
   * Memoized factory that ViewModelHelper.create makes from injectorMap; getInjectorProvider
   * returns this field.
   */
  public Provider<ViewModelFactory> viewModelProvider;

  /**
   * Assigned last and built from a shared factory instance that takes no graph inputs.
   */
  public Provider<ServiceReachability> serviceReachabilityProvider;

  /** The view model factory under the name the auto-delivery screen reads it by. */
  public Provider<ViewModelFactory> getInjectorProvider() {
    return viewModelProvider;
  }

  /**
   * Only appComponent is stored. The five modules and flags are handed to the factories that need
   * them and kept in no field. A field passed on must already be assigned, because Java passes its
   * current value, and a field still null at that point would be stored as null inside the
   * consumer. The unchecked warning covers the raw Provider casts.
   */
  @SuppressWarnings("unchecked")
  public AppComponentImpl2(BaseModule classServicesModule, DebugFlags debugFlags,
      BillingModule billingModule, DialogModule dialogModule,
      CatalogContext catalogContext, AppComponent appComponent) {
    this.appComponent = appComponent;
    // Adapters such as ContextProvider only keep appComponent, so building them here calls nothing
    // on the component yet.
    this.contextProvider = new ContextProvider(appComponent);
    this.deviceManagementViewModelFactory = new DeviceManagementViewModelFactory(contextProvider);
    this.languageProvider = new LanguageProvider(appComponent);
    this.ixnoTorHelper = new IxnoTorHelper(languageProvider);
    this.userProvider = new UserProvider(appComponent);
    this.versionProvider = new VersionProvider(appComponent);
    this.articleViewModelFactory = new ArticleViewModelFactory(userProvider, versionProvider);
    this.coreProvider = new CoreProvider(appComponent);
    this.catalogViewModelProvider = new CatalogViewModelProvider(coreProvider);
    // Providers wrapped with DoubleCheck.provider are the ones kept in a Provider field; the plain factories
    // are passed on directly.
    this.gsonProvider = DoubleCheck.provider(new GsonFactory(classServicesModule));
    // Needs gsonProvider from the line above. accountFactoryProvider in turn feeds
    // sessionStoreProvider, mediaRepositoryProvider and catalogSourceProvider.
    this.accountFactoryProvider = DoubleCheck.provider(
        new AccountFactoryProvider(classServicesModule, contextProvider, userProvider, gsonProvider));
    this.sessionStoreProvider = DoubleCheck.provider(new SessionStoreFactory(classServicesModule, accountFactoryProvider, 0));
    this.trialEligibilityRepositoryProvider = DoubleCheck.provider(new TrialEligibilityRepositoryFactory(versionProvider));
    // Part of the chain trial eligibility to message dialog to connectivity checker to book
    // service source, which ends in userApiProvider.
    this.messageDialogFactoryProvider = DoubleCheck.provider(
        new MessageDialogFactoryProvider(trialEligibilityRepositoryProvider, coreProvider));
    this.connectivityCheckerFactory = new ConnectivityCheckerFactory(coreProvider, messageDialogFactoryProvider, 0);
    this.bookServiceSourceFactory = new BookServiceSourceFactory(coreProvider, sessionStoreProvider, connectivityCheckerFactory);
    this.sessionProvider = new SessionProvider(appComponent);
    this.mfProvider = new MfProvider(appComponent);
    // Built from debugFlags and mfProvider, whose get returns component.appRouter() typed as
    // DatabaseHelper.
    this.databaseFactory = new DatabaseFactory(debugFlags, mfProvider);
    // sessionProvider and databaseFactory are assigned just above because this factory takes them
    // as arguments.
    this.bookServicesProvider = DoubleCheck.provider(
        (Provider<BooksDataSource>) (Provider) new BooksViewModelFactory(debugFlags, versionProvider, sessionProvider, databaseFactory));
    // The three Rx providers all take debugFlags and coreProvider. The call adapter also needs
    // gsonProvider, and userApiProvider needs all three.
    this.rxSchedulersProvider = DoubleCheck.provider(new RxSchedulersFactory(debugFlags, coreProvider, userProvider));
    this.rxTransformersProvider = DoubleCheck.provider(new RxTransformersFactory(debugFlags, coreProvider));
    this.rxCallAdapterProvider = DoubleCheck.provider(new RxCallAdapterFactory(debugFlags, coreProvider, gsonProvider));
    // The double cast through the raw javax.inject.Provider type only changes the compile-time type of
    // bookServiceSourceFactory; no conversion happens, so a factory that yields another type fails
    // only when its value is used.
    this.userApiProvider = DoubleCheck.provider(new BooksRepositoryFactory(debugFlags,
        bookServiceSourceFactory, bookServicesProvider,
        rxSchedulersProvider, rxTransformersProvider, rxCallAdapterProvider));
    // These three factories read the memoized userApiProvider, so they share one BooksRepository
    // with the rest of the graph.
    this.openBookHelperFactory = new OpenBookHelperFactory(userApiProvider, coreProvider);
    this.myLibraryItemsRemoverFactory = new MyLibraryItemsRemoverFactory(userApiProvider);
    this.myLibraryStoreFactory = new MyLibraryStoreFactory(userApiProvider);
    this.rhProvider = new RhProvider(appComponent);
    // Needs rhProvider, assigned on the line before, whose get returns component.dispatcher()
    // typed as MyLibraryCatalog.
    this.myLibraryRepositoryProvider = DoubleCheck.provider(new MyLibraryRepositoryFactory(userApiProvider, rhProvider));
    // LibraryViewModelFactory shares userApiProvider and rhProvider with the factories it gets, so all of
    // them see the same repository and catalog source.
    this.libraryViewModelFactory = new LibraryViewModelFactory(openBookHelperFactory,
        userApiProvider, myLibraryItemsRemoverFactory,
        myLibraryStoreFactory, myLibraryRepositoryProvider, rhProvider);
    this.ofProvider = new OfProvider(appComponent);
    // Shares accountFactoryProvider with sessionStoreProvider and catalogSourceProvider.
    this.mediaRepositoryProvider = DoubleCheck.provider(new MediaRepositoryFactory(classServicesModule, accountFactoryProvider));
    this.downloadScheduler = new MediaRepositoryProvider(mediaRepositoryProvider, connectivityCheckerFactory);
    this.catalogProvider = new CatalogProvider(appComponent);
    // issueSourceProvider needs downloadScheduler, which itself needs mediaRepositoryProvider and
    // connectivityCheckerFactory, so these three lines must keep this order.
    this.issueSourceProvider = DoubleCheck.provider(new IssueSourceFactory(catalogContext, downloadScheduler, catalogProvider));
    // Built from the memoized issueSourceProvider and catalogProvider.
    this.delegatingProvider = new DelegatingProvider(issueSourceProvider, catalogProvider, 0);
    this.booksViewModelFactory = new BooksViewModelFactory(userApiProvider, openBookHelperFactory, ofProvider,
        delegatingProvider);
    // Its get returns component.imageLoader() typed as NotificationPermission; used by
    // notificationHelperFactory and elevenInputFactory.
    this.vlProvider = new VlProvider(appComponent);
    this.brazeProvider = DoubleCheck.provider(new BrazeFactory(catalogContext, contextProvider));
    this.captionedCardsStoreProvider = DoubleCheck.provider(new CaptionedCardsStoreFactory(brazeProvider));
    // deepLinkHandlerFactory, notificationHelperFactory and providerFactory exist only to feed
    // elevenInputFactory below.
    this.deepLinkHandlerFactory = new DeepLinkHandlerFactory(versionProvider, rhProvider, languageProvider);
    this.notificationHelperFactory = new NotificationHelperFactory(sessionProvider, vlProvider, versionProvider);
    // Shared by providerFactory and issueViewModelProvider.
    this.billingServiceFacadeFactory = new BillingServiceFacadeFactory(billingModule, contextProvider);
    // Its get returns component.searchService() typed as ConnectivityChecker; used by
    // providerFactory and mirovikComponentProvider.
    this.searchProvider = new SearchProvider(appComponent);
    this.providerFactory = new ProviderFactory(billingServiceFacadeFactory, searchProvider);
    // hotspotControllerProvider and catalogSourceProvider both take catalogContext. The second
    // feeds searchHandlerFactory on the next lines.
    this.hotspotControllerProvider = DoubleCheck.provider(new HotspotControllerFactory(catalogContext, catalogProvider));
    this.catalogSourceProvider = DoubleCheck.provider(new CatalogSourceFactory(catalogContext, accountFactoryProvider));
    this.searchHandlerFactory = new SearchHandlerFactory(catalogSourceProvider, connectivityCheckerFactory);
    // featuredContentRepositoryProvider feeds elevenInputFactory, searchRepositoryFactory,
    // publicationSearchFactory and sixInputFactory, so it has to be assigned before all four.
    this.featuredContentRepositoryProvider = DoubleCheck.provider(new FeaturedContentRepositoryFactory(catalogContext,
        searchHandlerFactory, versionProvider, catalogProvider));
    // Takes eleven inputs, all assigned above, and is registered under PublicationsFeedViewModel.
    this.elevenInputFactory = new ElevenInputFactory(versionProvider, userApiProvider, languageProvider, vlProvider,
        captionedCardsStoreProvider, deepLinkHandlerFactory,
        notificationHelperFactory, providerFactory,
        hotspotControllerProvider, delegatingProvider, featuredContentRepositoryProvider);
    // Needed by searchRepositoryFactory on the next line, which also reuses dialogModule.
    this.dialogConfigFactory = new DialogConfigFactory(dialogModule);
    this.searchRepositoryFactory = new SearchRepositoryFactory(dialogModule, dialogConfigFactory, featuredContentRepositoryProvider);
    this.hubSearchViewModelFactory = new HubSearchViewModelFactory(searchRepositoryFactory, userApiProvider, versionProvider, languageProvider);
    // Feeds languageViewModelFactory, twoInputFactory and sixInputFactory, so it comes before all
    // three.
    this.publicationSearchFactory = new PublicationSearchFactory(dialogModule, featuredContentRepositoryProvider);
    this.languageViewModelFactory = new LanguageViewModelFactory(
        publicationSearchFactory, versionProvider);
    this.twoInputFactory = new TwoInputFactory(languageProvider,
        publicationSearchFactory);
    // Its get returns component.preferences() typed as ProductCache; catalogBundlesManagerProvider
    // is its only consumer.
    this.kiProvider = new KiProvider(appComponent);
    this.catalogBundlesManagerProvider = DoubleCheck.provider(new CatalogBundlesFactory(contextProvider, kiProvider));
    this.publicationsDetailsViewModelFactory = new PublicationsDetailsViewModelFactory(catalogBundlesManagerProvider, languageProvider,
        versionProvider, coreProvider);
    this.sixInputFactory = new SixInputFactory(userApiProvider, languageProvider, delegatingProvider,
        publicationSearchFactory, featuredContentRepositoryProvider,
        versionProvider);
    // fileProvider is set while this expression runs, so it is in place before
    // mirovikComponentProvider reads requestHelperHolderProvider. The raw cast only retypes
    // whatever ProviderFactory.create returns.
    this.requestHelperHolderProvider = DoubleCheck.provider((Provider<RequestHelperHolder>) (Provider) app.factories.ProviderFactory.create(fileProvider = new FileProviderImpl(appComponent)));
    // Shared factory instances are still wrapped in DoubleCheck, so each of these values is built
    // once per component.
    this.listSupplierProvider = DoubleCheck.provider(ListSupplierFactory.InstanceHolder.INSTANCE);
    this.accountModuleProvider = DoubleCheck.provider(AccountModuleFactory.InstanceHolder.INSTANCE);
    // All five inputs are assigned above, and mirovikComponentProvider must in turn exist before
    // issueViewModelProvider.
    this.mirovikComponentProvider = DoubleCheck.provider(MirovikComponentFactory.create(requestHelperHolderProvider,
        listSupplierProvider, searchProvider, accountModuleProvider, versionProvider));
    // InfoProvider reads component.searchIndex() and MgProvider reads component.downloadManager();
    // both feed only issueViewModelProvider.
    this.infoProvider = new InfoProvider(appComponent);
    this.mgProvider = new MgProvider(appComponent);
    // issueViewModelProvider takes the most inputs and is built last among the view model
    // factories because it depends on mirovikComponentProvider.
    this.issueViewModelProvider = new IssueViewModelProvider(messageDialogFactoryProvider, coreProvider,
        mirovikComponentProvider, billingServiceFacadeFactory,
        infoProvider, mgProvider, catalogProvider, ofProvider, versionProvider, sessionProvider, delegatingProvider);
    // ViewModel factories keyed by ViewModel class
    MapProviderFactory.Builder injectorBuilder = MapProviderFactory.builder(17);
    // The builder was sized for 17 entries and exactly 17 puts follow. Each key is a ViewModel
    // class and each value the factory that builds it. Entries for ScreenViewModel, TabsViewModel,
    // PremiumConfirmationViewModel and HubSectionViewModel use shared factory instances that take
    // no graph inputs.
    injectorBuilder.put(DeviceManagementViewModel.class, deviceManagementViewModelFactory);
    injectorBuilder.put(ScreenViewModel.class, ScreenViewModelFactory.InstanceHolder.INSTANCE);
    // The auto-delivery entry points at ixnoTorHelper.
    injectorBuilder.put(AutoDeliveryViewModel.class, ixnoTorHelper);
    injectorBuilder.put(TabsViewModel.class, TabsViewModelFactory.InstanceHolder.INSTANCE);
    injectorBuilder.put(ArticleViewModel.class, articleViewModelFactory);
    injectorBuilder.put(PremiumConfirmationViewModel.class, PremiumConfirmationViewModelFactory.InstanceHolder.INSTANCE);
    injectorBuilder.put(CatalogViewModel.class, catalogViewModelProvider);
    injectorBuilder.put(LibraryViewModel.class, libraryViewModelFactory);
    injectorBuilder.put(BooksViewModel.class, booksViewModelFactory);
    injectorBuilder.put(HubSectionViewModel.class, HubSectionViewModelFactory.InstanceHolder.INSTANCE);
    injectorBuilder.put(PublicationsFeedViewModel.class, elevenInputFactory);
    injectorBuilder.put(SearchViewModel.class, hubSearchViewModelFactory);
    injectorBuilder.put(LanguageViewModel.class, languageViewModelFactory);
    injectorBuilder.put(SearchViewModel2.class, twoInputFactory);
    injectorBuilder.put(PublicationsDetailsViewModel.class, publicationsDetailsViewModelFactory);
    injectorBuilder.put(PublicationsListViewModel.class, sixInputFactory);
    injectorBuilder.put(IssueViewModel.class, issueViewModelProvider);
    // Every put has to come before build here, since the map is fixed at that point. injectorMap
    // is assigned inside the call.
    this.viewModelProvider = DoubleCheck.provider(ViewModelHelper.create(injectorMap = injectorBuilder.build()));
    this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachabilityFactory.InstanceHolder.INSTANCE);
  }

  /**
   * Each get calls component.pressReaderCore() anew and caches nothing. A null result throws
   * NullPointerException with the shown message, so consumers never receive null.
   */
  public static final class CoreProvider implements Provider {
    public final AppComponent component;

    public CoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ServiceManager serviceManager = component.pressReaderCore();
      Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
      return serviceManager;
    }
  }

  /**
   * Returns component.searchIndex() as a SearchDatabase, failing with NullPointerException when
   * the component yields null.
   */
  public static final class InfoProvider implements Provider {
    public final AppComponent component;

    public InfoProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      SearchDatabase searchIndex = component.searchIndex();
      Objects.requireNonNull(searchIndex, "Cannot return null from a non-@Nullable component method");
      return searchIndex;
    }
  }

  /**
   * Returns component.searchService(), typed ConnectivityChecker, with the same null check as the
   * other adapters.
   */
  public static final class SearchProvider implements Provider {
    public final AppComponent component;

    public SearchProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ConnectivityChecker connectivityChecker = component.searchService();
      Objects.requireNonNull(connectivityChecker, "Cannot return null from a non-@Nullable component method");
      return connectivityChecker;
    }
  }

  /**
   * Returns component.accountManager() and is the input from which requestHelperHolderProvider is
   * built.
   */
  public static final class FileProviderImpl implements Provider {
    public final AppComponent component;

    public FileProviderImpl(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AccountManager accountManager = component.accountManager();
      Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable component method");
      return accountManager;
    }
  }

  /**
   * Returns component.preferences() as a ProductCache for catalogBundlesManagerProvider.
   */
  public static final class KiProvider implements Provider {
    public final AppComponent component;

    public KiProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ProductCache productCache = component.preferences();
      Objects.requireNonNull(productCache, "Cannot return null from a non-@Nullable component method");
      return productCache;
    }
  }

  /**
   * Returns component.imageLoader() as a NotificationPermission; a null result stops the call with
   * NullPointerException.
   */
  public static final class VlProvider implements Provider {
    public final AppComponent component;

    public VlProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      NotificationPermission vlNotificationPermission = component.imageLoader();
      Objects.requireNonNull(vlNotificationPermission, "Cannot return null from a non-@Nullable component method");
      return vlNotificationPermission;
    }
  }

  /**
   * Returns component.featureFlags() typed as HotspotManager. It is read by issueSourceProvider,
   * delegatingProvider, hotspotControllerProvider, featuredContentRepositoryProvider and
   * issueViewModelProvider.
   */
  public static final class CatalogProvider implements Provider {
    public final AppComponent component;

    public CatalogProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      HotspotManager hotspotManager = component.featureFlags();
      Objects.requireNonNull(hotspotManager, "Cannot return null from a non-@Nullable component method");
      return hotspotManager;
    }
  }

  /**
   * Returns component.dispatcher() as a MyLibraryCatalog for the library factories and
   * deepLinkHandlerFactory.
   */
  public static final class RhProvider implements Provider {
    public final AppComponent component;

    public RhProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      MyLibraryCatalog catalog = component.dispatcher();
      Objects.requireNonNull(catalog, "Cannot return null from a non-@Nullable component method");
      return catalog;
    }
  }

  /**
   * Returns component.licenseManager() typed as CompositeAnalyticsTracker, read by
   * booksViewModelFactory and issueViewModelProvider.
   */
  public static final class OfProvider implements Provider {
    public final AppComponent component;

    public OfProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      CompositeAnalyticsTracker compositeAnalyticsTracker = component.licenseManager();
      Objects.requireNonNull(compositeAnalyticsTracker, "Cannot return null from a non-@Nullable component method");
      return compositeAnalyticsTracker;
    }
  }

  /**
   * Returns component.appContext(); the Context is fetched on every get, never stored.
   */
  public static final class ContextProvider implements Provider {
    public final AppComponent component;

    public ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      Context localContext = component.appContext();
      Objects.requireNonNull(localContext, "Cannot return null from a non-@Nullable component method");
      return localContext;
    }
  }

  /**
   * Returns component.appRouter() as a DatabaseHelper; databaseFactory is its only consumer.
   */
  public static final class MfProvider implements Provider {
    public final AppComponent component;

    public MfProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      DatabaseHelper databaseHelper = component.appRouter();
      Objects.requireNonNull(databaseHelper, "Cannot return null from a non-@Nullable component method");
      return databaseHelper;
    }
  }

  /**
   * Returns component.userService() typed as AppSettings.
   */
  public static final class SessionProvider implements Provider {
    public final AppComponent component;

    public SessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AppSettings appSettings = component.userService();
      Objects.requireNonNull(appSettings, "Cannot return null from a non-@Nullable component method");
      return appSettings;
    }
  }

  /**
   * Returns component.apiClient() typed as GeneralInfo, read by articleViewModelFactory,
   * accountFactoryProvider and rxSchedulersProvider.
   */
  public static final class UserProvider implements Provider {
    public final AppComponent component;

    public UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      GeneralInfo generalInfo = component.apiClient();
      Objects.requireNonNull(generalInfo, "Cannot return null from a non-@Nullable component method");
      return generalInfo;
    }
  }

  /**
   * Returns component.contextHelper() as ContextResources.
   */
  public static final class LanguageProvider implements Provider {
    public final AppComponent component;

    public LanguageProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ContextResources contextResources = component.contextHelper();
      Objects.requireNonNull(contextResources, "Cannot return null from a non-@Nullable component method");
      return contextResources;
    }
  }

  /**
   * Returns component.authService() typed as AppConfiguration. It is the adapter passed to the
   * most factories in this graph.
   */
  public static final class VersionProvider implements Provider {
    public final AppComponent component;

    public VersionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AppConfiguration appConfiguration = component.authService();
      Objects.requireNonNull(appConfiguration, "Cannot return null from a non-@Nullable component method");
      return appConfiguration;
    }
  }

  /**
   * Returns component.downloadManager() typed as CatalogRepository.
   */
  public static final class MgProvider implements Provider {
    public final AppComponent component;

    public MgProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      CatalogRepository repository = component.downloadManager();
      Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable component method");
      return repository;
    }
  }

  /**
   * Builds a new OpenBookHelper on each call. It pairs the memoized BooksRepository with the
   * ServiceManager read straight from appComponent rather than through coreProvider. A null
   * ServiceManager throws NullPointerException before anything is constructed.
   */
  public final OpenBookHelper createSubcomponent() {
    BooksRepository repo = userApiProvider.get();
    ServiceManager catalog = appComponent.pressReaderCore();
    Objects.requireNonNull(catalog, "Cannot return null from a non-@Nullable component method");
    return new OpenBookHelper(repo, catalog);
  }
}
