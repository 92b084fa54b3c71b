package overview;

import dagger.internal.Factory;

/**
 * Makes a {@link OverviewViewModel}; it has no dependencies.
 */
public final class OverviewViewModelFactory implements Factory<OverviewViewModel> {

    @Override
    public OverviewViewModel get() {
        return new OverviewViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final OverviewViewModelFactory INSTANCE = new OverviewViewModelFactory();
    }
}
