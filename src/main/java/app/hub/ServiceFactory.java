package app.hub;

import xq.d_2;

/**
 * Every get() call returns a new mapper instance, not a shared one.
 */
public final class ServiceFactory implements d_2 {
    public static final class Holder {
        public static final ServiceFactory instance = new ServiceFactory();
    }

    @Override
    public final Object get() {
        return new BrazeBannerMapper();
    }
}
