/*
 * A Dagger factory: each get() builds a new LanguageViewModel, asking both providers for their
 * values only at that moment, not when the factory is made.
 */
package jm;

import app.factory2.AppConfiguration;
import app.publications.PublicationSearch;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link LanguageViewModel} from the language repository and the configuration.
 */
public final class LanguageViewModelFactory implements Factory<LanguageViewModel> {
    public final Provider<PublicationSearch> languageRepositoryProvider;
    public final Provider<AppConfiguration> configurationProvider;

    /**
     * The raw providers go into typed fields unchecked; one supplying the wrong type fails with a
     * ClassCastException in get(), not here.
     */
    @SuppressWarnings("unchecked")
    public LanguageViewModelFactory(Provider languageRepositoryProvider, Provider configurationProvider) {
        this.languageRepositoryProvider = languageRepositoryProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public LanguageViewModel get() {
        return new LanguageViewModel(languageRepositoryProvider.get(), configurationProvider.get());
    }
}
