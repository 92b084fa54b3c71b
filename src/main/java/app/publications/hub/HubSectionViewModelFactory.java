package app.publications.hub;

import dagger.internal.Factory;

/**
 * Builds a HubSectionViewModel, a new one on every get().
 */
public final class HubSectionViewModelFactory implements Factory {

    public static final class InstanceHolder {
        public static final HubSectionViewModelFactory INSTANCE = new HubSectionViewModelFactory();
    }

    @Override
    public Object get() {
        return new HubSectionViewModel();
    }
}
