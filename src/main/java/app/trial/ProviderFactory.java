package app.trial;

import app.account4.TrialEligibilityRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import modules.ComponentRegistry;

/**
 * Hands the publications hub the free-trial eligibility repository of the core component; the
 * store billing facade and the connectivity checker are its declared dependencies.
 */
public final class ProviderFactory implements Factory<TrialEligibilityRepository> {
    public final Provider<?> billingProvider;
    public final Provider<?> connectivityProvider;

    public ProviderFactory(Provider<?> billingProvider, Provider<?> connectivityProvider) {
        this.billingProvider = billingProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public TrialEligibilityRepository get() {
        return ComponentRegistry.getCoreComponent().fileStorage();
    }
}
