package app.notifications;

import javax.inject.Provider;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.permission.NotificationPermission;
import dagger.internal.Factory;

/**
 * Builds the notification helper (NotificationPermissionChecker): whether the app should ask for
 * the notification permission. The providers supply, in this order, the user settings, the
 * permission helper and the app configuration.
 */
@SuppressWarnings({"rawtypes"})
public final class NotificationHelperFactory implements Factory<NotificationPermissionChecker> {
    private final Provider settingsProvider;
    private final Provider permissionProvider;
    private final Provider configurationProvider;

    public NotificationHelperFactory(Provider settingsProvider, Provider permissionProvider, Provider configurationProvider) {
        this.settingsProvider = settingsProvider;
        this.permissionProvider = permissionProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public NotificationPermissionChecker get() {
        return new NotificationPermissionChecker(
                (AppSettings) settingsProvider.get(),
                (NotificationPermission) permissionProvider.get(),
                (AppConfiguration) configurationProvider.get());
    }
}
