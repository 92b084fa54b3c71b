package hj;

import dagger.internal.Factory;

/**
 * Makes a {@link ScreenViewModel}; it has no dependencies.
 */
public final class ScreenViewModelFactory implements Factory<ScreenViewModel> {

    @Override
    public ScreenViewModel get() {
        return new ScreenViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final ScreenViewModelFactory INSTANCE = new ScreenViewModelFactory();
    }
}
