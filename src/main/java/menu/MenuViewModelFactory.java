package menu;

import dagger.internal.Factory;

/**
 * Makes a {@link MenuViewModel}; it has no dependencies.
 */
public final class MenuViewModelFactory implements Factory<MenuViewModel> {

    @Override
    public MenuViewModel get() {
        return new MenuViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final MenuViewModelFactory INSTANCE = new MenuViewModelFactory();
    }
}
