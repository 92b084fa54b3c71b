/*
 * Dagger factory with one shared Holder instance; each get call returns a new mapper with no
 * injected dependencies.
 */
package app.hub;

import dagger.internal.Factory;

public final class BrazeBannerMapperFactory implements Factory {
    public static final class Holder {
        public static final BrazeBannerMapperFactory instance = new BrazeBannerMapperFactory();
    }

    @Override
    public final Object get() {
        return new BrazeBannerMapper();
    }
}
