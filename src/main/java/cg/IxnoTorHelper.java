package cg;

import app.common.ContextResources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link IxnoTorViewModel} from the context resources.
 */
public final class IxnoTorHelper implements Factory<IxnoTorViewModel> {
    public final Provider<ContextResources> resourcesProvider;

    @SuppressWarnings("unchecked")
    public IxnoTorHelper(Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public IxnoTorViewModel get() {
        return new IxnoTorViewModel(resourcesProvider.get());
    }
}
