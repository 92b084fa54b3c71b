/*
 * Builds a new ResourcesViewModel on each get, from what the provider gives at that moment.
 */
package resources;

import app.common.ContextResources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a {@link ResourcesViewModel} from the context resources provider.
 */
public final class ResourcesViewModelFactory implements Factory<ResourcesViewModel> {
    public final Provider<ContextResources> resourcesProvider;

    /**
     * The raw Provider is assigned unchecked; its value is cast to ContextResources only when get
     * runs.
     */
    @SuppressWarnings("unchecked")
    public ResourcesViewModelFactory(Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public ResourcesViewModel get() {
        return new ResourcesViewModel(resourcesProvider.get());
    }
}
