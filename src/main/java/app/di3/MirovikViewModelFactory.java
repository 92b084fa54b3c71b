package app.di3;

import app.account.AccountStore;
import app.account4.TrialEligibilityRepository;
import app.factories.RequestHelperHolder;
import app.factory2.AppConfiguration;
import app.providers.SubscriptionCache;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a MirovikViewModel from five providers, resolving each anew on every get().
 */
public final class MirovikViewModelFactory implements Factory {
    public final Provider<RequestHelperHolder> mirovikApiProvider;
    public final Provider<SubscriptionCache> ypProvider;
    public final Provider<TrialEligibilityRepository> repositoryProvider;
    public final Provider<AccountStore> cacheProvider;
    public final Provider<AppConfiguration> userProvider;

    public MirovikViewModelFactory(Provider<RequestHelperHolder> mirovikApiProvider, Provider<SubscriptionCache> ypProvider, Provider<TrialEligibilityRepository> repositoryProvider, Provider<AccountStore> cacheProvider, Provider<AppConfiguration> userProvider) {
        this.mirovikApiProvider = mirovikApiProvider;
        this.ypProvider = ypProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.userProvider = userProvider;
    }

    @Override
    public final Object get() {
        // Resolution order follows the constructor's parameter order; changing it changes the
        // order in which dependencies are created.
        RequestHelperHolder mirovikApi = this.mirovikApiProvider.get();
        SubscriptionCache yp = this.ypProvider.get();
        TrialEligibilityRepository repository = this.repositoryProvider.get();
        AccountStore cache = this.cacheProvider.get();
        AppConfiguration user = this.userProvider.get();
        return new MirovikViewModel(mirovikApi, yp, repository, cache, user);
    }

    /**
     * Static factory matching the constructor, for use by generated wiring.
     */
    public static MirovikViewModelFactory create(Provider<RequestHelperHolder> mirovikApiProvider, Provider<SubscriptionCache> ypProvider, Provider<TrialEligibilityRepository> repositoryProvider, Provider<AccountStore> cacheProvider, Provider<AppConfiguration> userProvider) {
        return new MirovikViewModelFactory(mirovikApiProvider, ypProvider, repositoryProvider, cacheProvider, userProvider);
    }
}
