/*
 * Supplies a GeneralInfoViewModel on demand. Each get reads both providers afresh and builds a new
 * view model, so no instance is cached here.
 */
package dispatch;

import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;
import dagger.internal.Factory;
import general.GeneralInfoViewModel;
import javax.inject.Provider;

/**
 * Makes a {@link GeneralInfoViewModel} from the general info and the configuration providers.
 */
public final class GeneralInfoViewModelFactory implements Factory<GeneralInfoViewModel> {
    public final Provider<GeneralInfo> generalInfoProvider;
    public final Provider<AppConfiguration> configurationProvider;

    /**
     * The providers arrive raw and are stored in typed fields unchecked, so a provider of the
     * wrong type fails only when get uses its value.
     */
    @SuppressWarnings("unchecked")
    public GeneralInfoViewModelFactory(Provider generalInfoProvider, Provider configurationProvider) {
        this.generalInfoProvider = generalInfoProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public GeneralInfoViewModel get() {
        return new GeneralInfoViewModel(generalInfoProvider.get(), configurationProvider.get());
    }
}
