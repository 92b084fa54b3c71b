/*
 * Implements IssueScreenComponent by building a provider chain once per instance.
 * ReaderConfigProvider reads accountManager() from the component. RadioRepositoryFactory then
 * combines that provider with the AppSettingsModule and the ProviderFactory output.
 */
package app.di4;

import app.provider.NewspaperProviderHolder;

import java.util.Objects;

import radio.RadioRepository;

import settings.AppSettingsModule;
import settings.RadioRepositoryFactory;
import app.modules.NewspaperProviderModule;

import app.network.AccountManager;

import app.factories.ProviderFactory;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

/**
 * Builds its providers once in the constructor; sessionProvider and presenterProvider are wrapped
 * by DoubleCheck.provider.
 */
public final class NavigationComponent implements IssueScreenComponent {

    public final AppComponent component;

    /**
     * Not wrapped in DoubleCheck, so each get() calls accountManager() on the component again.
     */
    public ReaderConfigProvider activityProvider;

    public Provider<NewspaperProviderHolder> sessionProvider;

    public Provider<RadioRepository> presenterProvider;

    public NavigationComponent(AppSettingsModule module, NewspaperProviderModule module2, AppComponent component) {
        this.component = component;
        this.activityProvider = new ReaderConfigProvider(component);
        // The same wrapped provider is stored in sessionProvider and passed to
        // RadioRepositoryFactory, so both go through one DoubleCheck instance.
        Provider wrap = DoubleCheck.provider(new ProviderFactory(module2, 1));
        sessionProvider = wrap;
        presenterProvider = DoubleCheck.provider(new RadioRepositoryFactory(module, activityProvider, wrap));
    }

    public static final class ReaderConfigProvider implements Factory {

        public final AppComponent appComponent;

        public ReaderConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AccountManager accountManager = appComponent.accountManager();
            // Throws NullPointerException if the component returns null despite its @NotNull mark.
            Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable component method");
            return accountManager;
        }

    }
}
