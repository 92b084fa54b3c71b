/*
 * Builds view model wiring on top of an AppComponent. Seven nested providers each forward one
 * AppComponent accessor and reject a null result. The constructor feeds them, in dependency order,
 * into composite factories, several of which share the same provider instances. It then pairs six
 * classes with their providers through the builder, keeps the built result in providerMap, and
 * derives factoryProvider from it through ViewModelFactoryProvider.create. All of this happens
 * once, in the constructor, so every field is set before a caller can reach the component.
 */
package app.component;

import analytics.CompositeAnalyticsTracker;

import app.account4.ServiceProvider;
import app.articles.ReaderPresenter;
import app.articles.ReaderPresenterFactory;
import app.autotranslate.TranslationConfig;
import app.di4.ViewModelFactory;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.flow.listeners.ArticlePreviewController;
import app.reading.PageSizer;
import app.singletons.InstanceFactory;
import app.singletons.SingletonViewModel;

import billing.SubscriptionManager;

import com.evsanor.pressreader.android.core.ServiceManager;

import factories.DelegatingProvider;

import feature.FeatureViewModel;
import feature.FeatureViewModelFactory;

import issues.IssuesPresenter;
import pages.PageServicesFactory;

import java.util.Objects;

import subscription.SubscriptionViewModel;

import viewmodel.ViewModelFactoryProvider;

public final class DaggerViewModelComponent implements ViewModelComponent {

    /**
     * Calls component.licenseManager() on every get() without caching, and turns a null result
     * into a NullPointerException. The six providers below follow the same pattern, each with its
     * own accessor.
     */
    public static final class LocationProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public LocationProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            CompositeAnalyticsTracker locationProvider = component.licenseManager();
            Objects.requireNonNull(locationProvider, "Cannot return null from a non-@Nullable component method");
            return locationProvider;
        }
    }

    public static final class LocalizationProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public LocalizationProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            SubscriptionManager provider = component.subscriptionManager();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    public static final class ReaderDataProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public ReaderDataProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            PageSizer provider = component.commentsRepository();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    public static final class ProfileProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public ProfileProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            AppSettings provider = component.userService();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    public static final class ConfigProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public ConfigProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            TranslationConfig provider = component.locationProvider();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    public static final class CoreProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public CoreProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            ServiceManager provider = component.pressReaderCore();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    public static final class UserProvider implements xq.d_2 {
        public final app.di4.AppComponent component;

        public UserProvider(app.di4.AppComponent component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            AppConfiguration provider = component.authService();
            Objects.requireNonNull(provider, "Cannot return null from a non-@Nullable component method");
            return provider;
        }
    }

    /**
     * Kept so that the nested providers read their accessors at get() time rather than at
     * construction.
     */
    public final app.di4.AppComponent app;
    /**
     * Built from the six class/provider pairs in the constructor and handed to
     * ViewModelFactoryProvider.create.
     */
    public xq.c_2 providerMap;

    /**
     * Each field is assigned once in the constructor. Several are inputs to more than one
     * composite factory, so replacing one afterwards would not reach the factories already built
     * from the old instance.
     */
    public UserProvider userProvider;
    public ServiceProvider contentProvider;
    public LocationProvider locationProvider;
    public LocalizationProvider localizationProvider;
    public DelegatingProvider subscriptionProvider;
    public ProfileProvider profileProvider;
    public PageServicesFactory mirovikProvider;
    public CoreProvider coreProvider;
    public ConfigProvider configProvider;
    public ReaderDataProvider readerDataProvider;
    public ReaderPresenterFactory viewModelProvider;

    /**
     * Derived last, from providerMap, so it reflects exactly the six entries registered in the
     * constructor.
     */
    public xq.d_2<ViewModelFactory> factoryProvider;

    public DaggerViewModelComponent(app.di4.AppComponent appComponent) {
        app = appComponent;
        // The chained assignment stores the provider both in its field and in a local, so the
        // factories below receive the same instance the field holds.
        ReaderDataProvider readerDataProvider = this.readerDataProvider = new ReaderDataProvider(app);
        UserProvider userProvider = this.userProvider = new UserProvider(app);
        // Composite providers come only after the accessor providers they take, since each gets
        // its inputs at construction. userProvider is shared with mirovikProvider and
        // viewModelProvider.
        contentProvider = new ServiceProvider(readerDataProvider, userProvider, 1);
        LocationProvider locationProvider = this.locationProvider = new LocationProvider(app);
        LocalizationProvider localizationProvider = this.localizationProvider = new LocalizationProvider(app);
        // locationProvider is shared too: subscriptionProvider, mirovikProvider and
        // viewModelProvider all get this same instance.
        subscriptionProvider = new DelegatingProvider(locationProvider, localizationProvider, 1);
        ProfileProvider profileProvider = this.profileProvider = new ProfileProvider(app);
        mirovikProvider = new PageServicesFactory(userProvider, profileProvider, locationProvider);
        CoreProvider coreProvider = this.coreProvider = new CoreProvider(app);
        ConfigProvider configProvider = this.configProvider = new ConfigProvider(app);
        // Takes five inputs, the most of any factory here, so every accessor provider it needs
        // must already exist at this point.
        viewModelProvider = new ReaderPresenterFactory(userProvider,
                coreProvider, locationProvider, localizationProvider, configProvider);
        // Sized for the six pairs registered below, each pairing a class with the provider
        // registered for it.
        xq.c_2.b_2 builder = new xq.c_2.b_2<>(6);
        builder.b(ArticlePreviewController.class, contentProvider);
        builder.b(SubscriptionViewModel.class, subscriptionProvider);
        builder.b(IssuesPresenter.class, mirovikProvider);
        builder.b(ReaderPresenter.class, viewModelProvider);
        // This entry and the next use static INSTANCE holders, so neither takes any of the
        // providers built above.
        builder.b(SingletonViewModel.class, InstanceFactory.SingletonHolder.INSTANCE);
        builder.b(FeatureViewModel.class, FeatureViewModelFactory.InstanceHolder.INSTANCE);
        providerMap = builder.a();
        factoryProvider = xq.b_2.b(ViewModelFactoryProvider.create(providerMap));
    }

}
