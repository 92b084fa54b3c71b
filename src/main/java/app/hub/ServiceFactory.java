package app.hub;

import dagger.internal.Factory;

/**
 * Every get() call returns a new mapper instance, not a shared one.
 */
public final class ServiceFactory implements Factory {
    public static final class Holder {
        public static final ServiceFactory instance = new ServiceFactory();
    }

    @Override
    public final Object get() {
        return new BrazeBannerMapper();
    }
}
