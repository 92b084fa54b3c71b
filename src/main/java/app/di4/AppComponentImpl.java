/*
 * Builds the view model factory for the screens from an AppComponent and an AdsModule. Five nested
 * Factory classes each wrap one accessor of the component and call it lazily on get(). They feed
 * the per-view-model factories, which the constructor then registers with seven view model classes
 * in a map. ViewModelHelper wraps that map, and DoubleCheck wraps the result.
 * getViewModelFactoryProvider returns that wrapped provider, and injectorProvider is only assigned
 * in the constructor's final statement.
 */
package app.di4;

import android.content.Context;

import app.ads2.AdsModule;
import app.common.ContextResources;
import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;
import app.viewmodel2.CatalogViewModel;
import app.viewmodel2.CatalogViewModelProvider;

import resources.ResourcesViewModelFactory;
import resources.ResourcesViewModel;

import com.evsanor.pressreader.android.core.ServiceManager;

import general.GeneralInfoViewModel;

import java.util.Objects;

import com.evsanor.pressreader.android.oem.MainViewModel;
import com.evsanor.pressreader.android.oem.MainViewModelFactory;

import menu.MenuViewModel;
import menu.MenuViewModelFactory;

import overview.OverviewViewModel;
import overview.OverviewViewModelFactory;

import app.dialog.DeviceManagementViewModel;

import viewmodel.ViewModelHelper;

import dispatch.GeneralInfoViewModelFactory;
import app.di2.ComponentProvider;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppComponentImpl implements ComponentProvider {

    /**
     * Factory registered for DeviceManagementViewModel, built from the AdsModule and
     * contextProvider.
     */
    public ContextModelFactory helperProvider;
    public ContextProvider contextProvider;
    /**
     * The class-to-provider map with seven entries; it is assigned inside the same statement that
     * sets injectorProvider.
     */
    public MapProviderFactory viewModelRegistry;
    public ApiProvider apiProvider;
    public CoreProvider coreProvider;
    public ServiceProvider serviceProvider;
    public GeneralInfoViewModelFactory dispatcherProvider;
    public ResourcesViewModelFactory resourcesViewModelFactory;
    /**
     * Returned unchanged by getViewModelFactoryProvider.
     */
    public Provider<ViewModelFactory> injectorProvider;
    public ResourcesProvider resourcesProvider;
    public CatalogViewModelProvider analyticsProvider;

    /**
     * Each provider is built before any factory that takes it as an argument. The nested providers
     * do not touch appComponent until their get() is called.
     */
    public AppComponentImpl(AdsModule appModule, final AppComponent appComponent) {
        // The local copy lets one instance go both into the field and into the next factory's
        // constructor.
        ContextProvider contextProvider2 = new ContextProvider(appComponent);
        contextProvider = contextProvider2;
        helperProvider = new ContextModelFactory(appModule, contextProvider2);
        ResourcesProvider resourcesProvider2 = new ResourcesProvider(appComponent);
        resourcesProvider = resourcesProvider2;
        resourcesViewModelFactory = new ResourcesViewModelFactory(resourcesProvider2);
        ApiProvider apiProvider2 = new ApiProvider(appComponent);
        apiProvider = apiProvider2;
        ServiceProvider serviceProvider2 = new ServiceProvider(appComponent);
        serviceProvider = serviceProvider2;
        // Both arguments throw NullPointerException on get() if apiClient() or authService()
        // returns null.
        dispatcherProvider = new GeneralInfoViewModelFactory(apiProvider2, serviceProvider2);
        CoreProvider coreProvider2 = new CoreProvider(appComponent);
        coreProvider = coreProvider2;
        analyticsProvider = new CatalogViewModelProvider(coreProvider2);
        // The argument 7 is the expected entry count and matches the seven put calls that follow.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(7);
        builder.put(DeviceManagementViewModel.class, helperProvider);
        // MainViewModel, MenuViewModel and OverviewViewModel use static InstanceHolder factories,
        // which any AppComponentImpl instance shares. The other four use factories built by this
        // constructor.
        builder.put(MainViewModel.class, MainViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(ResourcesViewModel.class, resourcesViewModelFactory);
        builder.put(MenuViewModel.class, MenuViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(GeneralInfoViewModel.class, dispatcherProvider);
        builder.put(OverviewViewModel.class, OverviewViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(CatalogViewModel.class, analyticsProvider);
        // The built map is kept in viewModelRegistry and also wrapped by DoubleCheck.provider, so
        // injectorProvider hands out the same factory on each call.
        injectorProvider = DoubleCheck.provider(ViewModelHelper.create(viewModelRegistry = builder.build()));
    }

    /**
     * Stores the component and calls contextHelper() again on each get(), with no caching at this
     * level.
     */
    public static final class ResourcesProvider implements Factory {

        public final AppComponent appComponent;

        public ResourcesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ContextResources contextResources = appComponent.contextHelper();
            // A null here throws NullPointerException with this message before
            // ResourcesViewModelFactory receives the value.
            Objects.requireNonNull(contextResources, "Cannot return null from a non-@Nullable component method");
            return contextResources;
        }

    }

    /**
     * Calls apiClient() on each get(); like the other providers here, it rejects null.
     */
    public static final class ApiProvider implements Factory {

        public final AppComponent appComponent;

        public ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            GeneralInfo generalInfo = appComponent.apiClient();
            Objects.requireNonNull(generalInfo, "Cannot return null from a non-@Nullable component method");
            return generalInfo;
        }

    }

    /**
     * Calls pressReaderCore() on each get() for CatalogViewModelProvider.
     */
    public static final class CoreProvider implements Factory {

        public final AppComponent appComponent;

        public CoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ServiceManager serviceManager = appComponent.pressReaderCore();
            Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
            return serviceManager;
        }

    }

    /**
     * Calls authService() on each get() for GeneralInfoViewModelFactory.
     */
    public static final class ServiceProvider implements Factory {

        public final AppComponent appComponent;

        public ServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AppConfiguration appConfiguration = appComponent.authService();
            Objects.requireNonNull(appConfiguration, "Cannot return null from a non-@Nullable component method");
            return appConfiguration;
        }

    }

    /**
     * Calls appContext() on each get() for ContextModelFactory.
     */
    public static final class ContextProvider implements Factory {

        public final AppComponent appComponent;

        public ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            Context context = appComponent.appContext();
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
            return context;
        }

    }

    /** The view model factory the screens build their view models with. */
    public Provider<ViewModelFactory> getViewModelFactoryProvider() {
        return injectorProvider;
    }

}
