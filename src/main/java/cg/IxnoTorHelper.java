/*
 * An injection factory for the auto-delivery view model. Each get() reads the context resources
 * from its provider and builds a new AutoDeliveryViewModel, so no instance is shared between
 * calls.
 */
package cg;

import app.common.ContextResources;
import dagger.internal.Factory;
import javax.inject.Provider;
import viewmodel.AutoDeliveryViewModel;

/**
 * Makes the {@link AutoDeliveryViewModel} of the auto-delivery screen from the context resources.
 */
public final class IxnoTorHelper implements Factory<AutoDeliveryViewModel> {
    public final Provider<ContextResources> resourcesProvider;

    @SuppressWarnings("unchecked")
    public IxnoTorHelper(Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public AutoDeliveryViewModel get() {
        return new AutoDeliveryViewModel(resourcesProvider.get());
    }
}
