package app.di4;

import app.di4.AppContainer;
import app.factory2.AppConfiguration;
import dagger.internal.Factory;

/**
 * Gives the configuration the dialogs and language screens are set up from: the app's current
 * configuration.
 */
public final class DialogConfigFactory implements Factory<AppConfiguration> {
    public final DialogModule module;

    public DialogConfigFactory(DialogModule module) {
        this.module = module;
    }

    @Override
    public AppConfiguration get() {
        return AppContainer.current().getAppConfiguration();
    }
}
