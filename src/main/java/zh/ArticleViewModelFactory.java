/*
 * Builds an ArticleViewModel for Dagger. Each get reads the general info and configuration
 * providers and makes a new view model from them.
 */
package zh;

import app.factory2.AppConfiguration;
import app.factory2.GeneralInfo;
import dagger.internal.Factory;
import javax.inject.Provider;
import lp.ArticleViewModel;

/**
 * Makes the {@link ArticleViewModel} from the general info and the configuration.
 */
public final class ArticleViewModelFactory implements Factory<ArticleViewModel> {
    public final Provider<GeneralInfo> generalInfoProvider;
    public final Provider<AppConfiguration> configurationProvider;

    /**
     * The raw providers are stored unchecked, so a type mismatch only surfaces at get.
     */
    @SuppressWarnings("unchecked")
    public ArticleViewModelFactory(Provider generalInfoProvider, Provider configurationProvider) {
        this.generalInfoProvider = generalInfoProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public ArticleViewModel get() {
        return new ArticleViewModel(generalInfoProvider.get(), configurationProvider.get());
    }
}
