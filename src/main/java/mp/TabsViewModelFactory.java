package mp;

import dagger.internal.Factory;

/**
 * Makes a {@link TabsViewModel}; it has no dependencies.
 */
public final class TabsViewModelFactory implements Factory<TabsViewModel> {

    @Override
    public TabsViewModel get() {
        return new TabsViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final TabsViewModelFactory INSTANCE = new TabsViewModelFactory();
    }
}
