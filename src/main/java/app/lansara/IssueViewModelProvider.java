package app.lansara;

import com.evsanor.pressreader.android.ui.IssueViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an {@link IssueViewModel} from eleven providers, a new view model on every get(). The
 * providers are passed positionally, in the order of the view model's constructor: reachability,
 * service manager, subscriptions, billing, issues, newspapers, hotspot controller, analytics,
 * configuration, settings and co-branding.
 */
public final class IssueViewModelProvider implements Factory<IssueViewModel> {
    private final Provider<?>[] providers;

    public IssueViewModelProvider(Provider<?> provider1, Provider<?> provider2, Provider<?> provider3,
                                  Provider<?> provider4, Provider<?> provider5, Provider<?> provider6,
                                  Provider<?> provider7, Provider<?> provider8, Provider<?> provider9,
                                  Provider<?> provider10, Provider<?> provider11) {
        this.providers = new Provider<?>[] {provider1, provider2, provider3, provider4, provider5, provider6,
                provider7, provider8, provider9, provider10, provider11};
    }

    @Override
    public IssueViewModel get() {
        return new IssueViewModel(value(0), value(1), value(2), value(3), value(4), value(5), value(6), value(7),
                value(8), value(9), value(10));
    }

    /** The value of the provider at the position, as the constructor parameter there takes it. */
    @SuppressWarnings("unchecked")
    private <T> T value(int position) {
        return (T) providers[position].get();
    }
}
