/*
 * Assembles the application's object graph from a single AppComponent. Eleven nested Factory
 * classes each expose one component accessor. The constructor feeds them into factories for six
 * view-model and presenter classes, puts those factories into a class-keyed map, and builds
 * routerProvider from that map. Other bindings, such as the connectivity checker, service
 * reachability and the catalog view model, are wrapped in DoubleCheck.provider, so each yields one
 * cached instance. All wiring happens once in the constructor, in dependency order, and the
 * results stay in public fields.
 */
package app.di2;

import app.account2.AuthPresenter;
import app.account2.EmailConsentViewModelFactory;
import app.account2.EmailConsentViewModel;
import viewmodel.ViewModelHelper;

import app.di3.CatalogViewModel;
import app.profile.UserProfileRepository;
import app.di3.CatalogViewModelFactory;

import app.di4.AppComponent;
import app.di4.ViewModelFactory;

import app.factory.RegistrationPresenter;
import app.factory.RegistrationPresenterFactory;

import app.common.InstanceProvider;
import app.common.ServiceRepositoryFactory;

import account.ui.AccountDetailsFactory;
import account.ui.AccountViewModel;

import app.events.ui.AccountServicesViewModelFactory;
import app.events.ui.AccountServicesViewModel;

import app.account4.ConnectivityChecker;
import app.account4.ConnectivityCheckerFactory;

import app.binding.DerivedBinding;
import app.binding.ProviderBinding;

import app.account.AccountProfileParser;
import app.config.AccountProfileFactory;
import app.account.RegistrationConfigParser;
import app.config.RegistrationConfigFactory;
import app.account.PurchaseStateParser;
import app.config.XmlConfigParserFactory;

import app.factories.PurchaseSyncHolder;
import app.factories.PresenterFactory;

import app.reading.service.ReaderViewModel;
import app.wiring.ReaderViewModelFactory;

import app.providers.ResponseCache;
import app.providers.ResponseCacheFactory;

import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppGraph implements ComponentProvider {

    /**
     * Every binding ultimately reads from this component, which is fixed for the graph's lifetime.
     */
    public final AppComponent appComponent;
    /**
     * The nested providers hold no state besides the component, so each get() call goes back to
     * it.
     */
    public ReadingProvider readingProvider;
    public ThemeProvider themeProvider;
    public ServiceProvider serviceProvider;
    public NetworkProvider networkProvider;
    public ConfigProvider configProvider;
    public AccountProvider accountProvider;
    /**
     * Fully qualified because app.factories.PresenterFactory, imported above, has the same simple
     * name.
     */
    public app.account2.PresenterFactory onboardingPresenterFactory;
    public EmailConsentViewModelFactory createAccountControllerFactory;
    public SessionProvider sessionProvider;
    public RegistrationPresenterFactory registrationPresenterFactory;
    public AccountDetailsFactory accountDetailsFactory;
    /**
     * Provider fields hold DoubleCheck wrappers, so repeated get() calls return the first instance
     * created.
     */
    public Provider<ConnectivityChecker> connectivityCheckerProvider;
    public Provider<ServiceReachability> serviceRepositoryProvider;
    public ReaderProvider readerProvider;
    public AccountServicesViewModelFactory accountServicesViewModelFactory;
    public ProviderBinding providerBinding;
    public DerivedBinding derivedBinding;
    public ProductCacheProvider productCacheProvider;
    public ReaderViewModelFactory readerViewModelFactory;
    /**
     * Maps each view-model or presenter class to the factory that creates it; it is filled once in
     * the constructor.
     */
    public MapProviderFactory eventMap;
    public Provider<ViewModelFactory> routerProvider;
    public Provider<MessageDialogFactory> coreInstanceProvider;
    public EntitlementProvider entitlementProvider;
    public ProfileProvider profileProvider;
    public Provider<PurchaseSyncHolder> presenterProvider;
    public Provider<ResponseCache> viewModelEntryProvider;
    public Provider<AccountProfileParser> accountProfileProvider;
    public Provider<RegistrationConfigParser> registrationConfigProvider;
    public Provider<PurchaseStateParser> xmlConfigParserProvider;
    public Provider<CatalogViewModel> issueDownloaderProvider;
    public Provider<UserProfileRepository> userProfileRepository;

    /**
     * Fields are assigned strictly in dependency order: each constructor argument must already be
     * set, because a field assigned later would still be null when read here.
     */
    public AppGraph(AppComponent appComponent) {
        this.appComponent = appComponent;
        // The six component-backed providers come first because the onboarding factory needs all
        // of them.
        this.readingProvider = new ReadingProvider(appComponent);
        this.themeProvider = new ThemeProvider(appComponent);
        this.serviceProvider = new ServiceProvider(appComponent);
        this.networkProvider = new NetworkProvider(appComponent);
        this.configProvider = new ConfigProvider(appComponent);
        this.accountProvider = new AccountProvider(appComponent);
        this.onboardingPresenterFactory = new app.account2.PresenterFactory(
                readingProvider,
                themeProvider,
                serviceProvider,
                networkProvider,
                configProvider,
                accountProvider);
        // Needs only the network and reading providers, both created above.
        this.createAccountControllerFactory = new EmailConsentViewModelFactory(
                networkProvider, readingProvider);
        // sessionProvider is created here, just before the registration and reader factories that
        // take it.
        this.sessionProvider = new SessionProvider(appComponent);
        this.registrationPresenterFactory = new RegistrationPresenterFactory(
                readingProvider,
                themeProvider,
                serviceProvider,
                sessionProvider,
                networkProvider);
        // Reuses the config, theme, reading and account providers, so no new component accessor is
        // needed.
        this.accountDetailsFactory = new AccountDetailsFactory(
                configProvider,
                themeProvider,
                readingProvider,
                accountProvider);
        // Wrapping in DoubleCheck.provider makes this binding shared, and serviceRepositoryProvider below
        // depends on it.
        this.connectivityCheckerProvider = DoubleCheck.provider(new ConnectivityCheckerFactory(themeProvider));
        // Because both are shared, every consumer of serviceRepositoryProvider, including the
        // account services and reader factories, sees the same ServiceReachability, built from the
        // single ConnectivityChecker.
        this.serviceRepositoryProvider = DoubleCheck.provider(new ServiceRepositoryFactory(connectivityCheckerProvider, networkProvider));
        this.readerProvider = new ReaderProvider(appComponent);
        // Takes the shared repository provider plus four component-backed providers.
        this.accountServicesViewModelFactory = new AccountServicesViewModelFactory(serviceRepositoryProvider, readerProvider, readingProvider, configProvider, accountProvider);
        // The repository reaches the reader factory twice: directly, and through this
        // ProviderBinding and then the DerivedBinding chain.
        this.providerBinding = new ProviderBinding(serviceRepositoryProvider, 0);
        this.derivedBinding = new DerivedBinding(providerBinding, 0);
        this.productCacheProvider = new ProductCacheProvider(appComponent);
        // Reader view models get the session, network, product cache and reading providers
        // alongside the repository.
        this.readerViewModelFactory = new ReaderViewModelFactory(derivedBinding, sessionProvider, networkProvider, productCacheProvider, serviceRepositoryProvider, readingProvider);
        // Sized for the six entries put below, one for each factory created above.
        MapProviderFactory.Builder eventMapBuilder = MapProviderFactory.builder(6);
        eventMapBuilder.put(AuthPresenter.class, this.onboardingPresenterFactory);
        eventMapBuilder.put(EmailConsentViewModel.class, this.createAccountControllerFactory);
        eventMapBuilder.put(RegistrationPresenter.class, this.registrationPresenterFactory);
        eventMapBuilder.put(AccountViewModel.class, this.accountDetailsFactory);
        eventMapBuilder.put(AccountServicesViewModel.class, this.accountServicesViewModelFactory);
        eventMapBuilder.put(ReaderViewModel.class, this.readerViewModelFactory);
        // Entries must be put before build(), because routerProvider below only sees this built
        // map.
        this.eventMap = eventMapBuilder.build();
        // The router is built from the finished map and is shared through DoubleCheck.provider.
        this.routerProvider = DoubleCheck.provider(ViewModelHelper.create(eventMap));
        // DoubleCheck caches the first object each Holder.INSTANCE factory produces, so later
        // get() calls return that object.
        this.coreInstanceProvider = DoubleCheck.provider(InstanceProvider.Holder.INSTANCE);
        this.entitlementProvider = new EntitlementProvider(appComponent);
        this.profileProvider = new ProfileProvider(appComponent);
        // Combines the entitlement and profile providers, which are created just above, so this
        // line cannot move earlier.
        this.presenterProvider = DoubleCheck.provider(new PresenterFactory(entitlementProvider, profileProvider));
        this.viewModelEntryProvider = DoubleCheck.provider(ResponseCacheFactory.Holder.INSTANCE);
        this.accountProfileProvider = DoubleCheck.provider(AccountProfileFactory.Holder.INSTANCE);
        this.registrationConfigProvider = DoubleCheck.provider(RegistrationConfigFactory.Holder.INSTANCE);
        this.xmlConfigParserProvider = DoubleCheck.provider(XmlConfigParserFactory.Holder.INSTANCE);
        // Must come after the five shared providers it takes, so the catalog view model reuses
        // those same cached instances.
        this.issueDownloaderProvider = DoubleCheck.provider(CatalogViewModelFactory.create(presenterProvider, viewModelEntryProvider, accountProfileProvider, registrationConfigProvider, xmlConfigParserProvider));
        // The profile repository takes no inputs; one instance is shared.
        this.userProfileRepository = DoubleCheck.provider((Provider<UserProfileRepository>) UserProfileRepository::new);
    }

    /**
     * Supplies component.licenseManager() on each get(). Objects.requireNonNull turns a null
     * result into a NullPointerException carrying the message below, so a null never enters the
     * graph.
     */
    public static final class ReadingProvider implements Factory {
        public final AppComponent component;

        public ReadingProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.licenseManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.authService(), with the same null check as ReadingProvider.
     */
    public static final class ThemeProvider implements Factory {
        public final AppComponent component;

        public ThemeProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.authService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.apiClient(), with the same null check as ReadingProvider.
     */
    public static final class ServiceProvider implements Factory {
        public final AppComponent component;

        public ServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.apiClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.pressReaderCore(), with the same null check as ReadingProvider.
     */
    public static final class NetworkProvider implements Factory {
        public final AppComponent component;

        public NetworkProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.pressReaderCore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.cacheManager(), with the same null check as ReadingProvider.
     */
    public static final class ConfigProvider implements Factory {
        public final AppComponent component;

        public ConfigProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.cacheManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.settingsStore(), with the same null check as ReadingProvider.
     */
    public static final class AccountProvider implements Factory {
        public final AppComponent component;

        public AccountProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.settingsStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.userService(), with the same null check as ReadingProvider.
     */
    public static final class SessionProvider implements Factory {
        public final AppComponent component;

        public SessionProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.userService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.preferences(), with the same null check as ReadingProvider.
     */
    public static final class ReaderProvider implements Factory {
        public final AppComponent component;

        public ReaderProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.preferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.preferences(), the same accessor ReaderProvider uses, with the same null
     * check.
     */
    public static final class ProductCacheProvider implements Factory {
        public final AppComponent component;

        public ProductCacheProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.preferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.accountManager(), with the same null check as ReadingProvider.
     */
    public static final class EntitlementProvider implements Factory {
        public final AppComponent component;

        public EntitlementProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.accountManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies component.readerConfig(), with the same null check as ReadingProvider.
     */
    public static final class ProfileProvider implements Factory {
        public final AppComponent component;

        public ProfileProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return 
        Objects.requireNonNull(component.readerConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
