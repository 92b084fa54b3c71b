package com.evsanor.pressreader.android.oem;

import dagger.internal.Factory;

/**
 * Makes the launcher's {@link MainViewModel}, which reads what it needs from the app container.
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {

    @Override
    public MainViewModel get() {
        return new MainViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();
    }
}
