package app.di3;

import app.account.AccountStore;
import app.account4.TrialEligibilityRepository;
import app.factories.RequestHelperHolder;
import app.factory2.AppConfiguration;
import app.providers.SubscriptionCache;

/**
 * Builds a MirovikViewModel from five providers, resolving each anew on every get().
 */
public final class MirovikViewModelFactory implements xq.d_2 {
    public final js.a_2<RequestHelperHolder> mirovikApiProvider;
    public final js.a_2<SubscriptionCache> ypProvider;
    public final js.a_2<TrialEligibilityRepository> repositoryProvider;
    public final js.a_2<AccountStore> cacheProvider;
    public final js.a_2<AppConfiguration> userProvider;

    public MirovikViewModelFactory(js.a_2<RequestHelperHolder> mirovikApiProvider, js.a_2<SubscriptionCache> ypProvider, js.a_2<TrialEligibilityRepository> repositoryProvider, js.a_2<AccountStore> cacheProvider, js.a_2<AppConfiguration> userProvider) {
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
    public static MirovikViewModelFactory create(js.a_2<RequestHelperHolder> mirovikApiProvider, js.a_2<SubscriptionCache> ypProvider, js.a_2<TrialEligibilityRepository> repositoryProvider, js.a_2<AccountStore> cacheProvider, js.a_2<AppConfiguration> userProvider) {
        return new MirovikViewModelFactory(mirovikApiProvider, ypProvider, repositoryProvider, cacheProvider, userProvider);
    }
}
