package app.ads2;

import app.account3.DeviceAuthorizer;
import app.collections3.CollectionRepositoryFactory;
import app.collections4.CollectionSource;
import app.di4.AppComponent;
import app.onboarding.StartupController;
import feed.CollectionDataProvider;
import modules.ComponentRegistry;

/**
 * Fills the dependencies of the objects made with {@code new} (dialogs, controllers, data sources)
 * from the app's component; they register themselves while they are constructed.
 */
public final class ComponentInjector {

    public static final ComponentInjector INSTANCE = new ComponentInjector();
    public static final ComponentInjector instance = INSTANCE;

    private ComponentInjector() {
    }

    private static AppComponent component() {
        AppComponent component = ComponentRegistry.getCoreComponent();
        if (component == null) {
            throw new IllegalStateException("The app component is not built yet");
        }
        return component;
    }

    public void register(DeviceAuthorizer authorizer) {
        AppComponent component = component();
        authorizer.setRepository(component.cacheManager());
        authorizer.setServiceManager(component.pressReaderCore());
        authorizer.setPreferences(component.apiClient());
        authorizer.setDeviceInfo(component.userService());
        authorizer.setTracker(component.notificationManager());
    }

    public void register(StartupController controller) {
        controller.reader = component().fileStorage();
    }

    /**
     * A collection feed takes everything it needs in its constructor; it registers so that every
     * feed is made the same way, and nothing is left to fill.
     */
    public void register(CollectionDataProvider provider) {
    }

    public void inject(CollectionSource source) {
        source.api = CollectionRepositoryFactory.CollectionRepositoryHolder.INSTANCE.get();
    }
}
